/*
 * Forwards this fragment's only navigation action to the shared home-graph directions, which build
 * the route to the auth graph.
 */
package com.valvivik.android.ui.archive_trash.filters.text_filter

import androidx.navigation.NavDirections

import com.valvivik.android.HomeGraphDirections

class ArchiveTrashTextFilterFragmentDirections private constructor() {
  companion object {
    public fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
