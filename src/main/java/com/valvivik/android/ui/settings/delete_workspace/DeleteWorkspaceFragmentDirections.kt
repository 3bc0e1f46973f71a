/*
 * Gives the delete-workspace screen the home graph's shared navigation action to the auth graph,
 * and nothing else.
 */
package com.valvivik.android.ui.settings.delete_workspace

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class DeleteWorkspaceFragmentDirections private constructor() {
  companion object {
    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
