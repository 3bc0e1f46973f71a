/*
 * Forwards this fragment's only navigation action to the shared home-graph directions, which build
 * the route to the auth graph.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter

import androidx.navigation.NavDirections

import com.valvivik.android.HomeGraphDirections

class TrashCreatedByFilterFragmentDirections private constructor() {
  companion object {
    public fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
