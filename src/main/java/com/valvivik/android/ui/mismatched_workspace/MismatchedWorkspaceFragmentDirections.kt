/*
 * Gives the mismatched-workspace screen its navigation action, which reuses the home graph's
 * action to the auth graph instead of defining its own.
 */
package com.valvivik.android.ui.mismatched_workspace

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class MismatchedWorkspaceFragmentDirections private constructor() {
  companion object {
    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
