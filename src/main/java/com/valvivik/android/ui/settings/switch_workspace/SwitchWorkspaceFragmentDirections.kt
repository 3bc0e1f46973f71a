/*
 * Gives the workspace-switching screen its action to the auth graph by returning the home graph's
 * shared action of the same name.
 */
package com.valvivik.android.ui.settings.switch_workspace

import androidx.navigation.NavDirections

import com.valvivik.android.HomeGraphDirections

class SwitchWorkspaceFragmentDirections private constructor() {
  companion object {
    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
