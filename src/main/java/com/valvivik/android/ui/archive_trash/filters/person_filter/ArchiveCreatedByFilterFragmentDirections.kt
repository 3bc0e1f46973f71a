/*
 * Gives this filter screen a navigation action to the auth graph by delegating to the shared home
 * graph directions.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class ArchiveCreatedByFilterFragmentDirections private constructor() {
  companion object {
    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
