/*
 * Exposes the one navigation action available from this screen, delegating to the home graph's
 * shared action.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class TrashBoardsFilterFragmentDirections private constructor() {
  companion object {
    public fun actionBaseFragmentToAuthGraph(): NavDirections = HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
