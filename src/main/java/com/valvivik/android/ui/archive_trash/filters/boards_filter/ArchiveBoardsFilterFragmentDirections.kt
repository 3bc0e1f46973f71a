/*
 * Forwards the auth-graph navigation action from HomeGraphDirections for this fragment; the class
 * itself cannot be instantiated.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class ArchiveBoardsFilterFragmentDirections private constructor() {
    companion object {
        fun actionBaseFragmentToAuthGraph(): NavDirections = HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
