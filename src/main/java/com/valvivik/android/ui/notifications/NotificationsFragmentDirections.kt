/*
 * Gives the notifications screen its navigation actions. The deep-link test action and the
 * settings action are argument-free actions, and the auth-graph action is delegated to the home
 * graph.
 */
package com.valvivik.android.ui.notifications

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R

class NotificationsFragmentDirections private constructor() {
  companion object {
    fun testDeepLink(): NavDirections =
        ActionOnlyNavDirections(R.id.testDeepLink)

    fun actionNotificationsFragmentToNotificationsSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationsFragment_to_notificationsSettingsFragment)

    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
