/*
 * Builds the navigation actions that leave the manage-account screen. The delete-workspace action
 * carries no arguments, and the auth-graph action is delegated to the home graph's directions.
 */
package com.valvivik.android.ui.settings.manage_account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R

class ManageAccountFragmentDirections private constructor() {
  companion object {
    fun actionManageAccountFragmentToDeleteWorkspaceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_manageAccountFragment_to_deleteWorkspaceFragment)

    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
