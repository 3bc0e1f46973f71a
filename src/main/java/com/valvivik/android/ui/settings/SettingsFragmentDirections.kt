/*
 * Lists the navigation actions out of the settings screen. Four of them wrap a fixed action id in
 * ActionOnlyNavDirections, so they carry no arguments. The fifth hands back the home graph's
 * shared action to the auth graph.
 */
package com.valvivik.android.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R

class SettingsFragmentDirections private constructor() {
  companion object {
    /**
     * Each call builds a new argument-free direction around the action id from the generated R
     * class.
     */
    fun actionSettingsFragmentToLogoutFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_logoutFragment)

    fun actionSettingsFragmentToNotificationsSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_notificationsSettingsFragment)

    fun actionSettingsFragmentToManageAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_manageAccountFragment)

    fun actionSettingsFragmentToSwitchWorkspaceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_switchWorkspaceFragment)

    /**
     * This delegates rather than wrapping an id, so the settings screen reaches the auth graph
     * through the same action as other home-graph screens.
     */
    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
