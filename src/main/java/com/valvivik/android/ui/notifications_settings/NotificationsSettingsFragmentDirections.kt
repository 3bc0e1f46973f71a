/*
 * Builds argument-free NavDirections for this screen's two destinations from their action ids in
 * R, and passes on the auth-graph action from HomeGraphDirections unchanged. Each call returns a
 * new object, and the private constructor leaves only the companion's functions.
 */
package com.valvivik.android.ui.notifications_settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R

/**
 * Actions of the notification settings screen, as home_graph gives them.
 */
class NotificationsSettingsFragmentDirections private constructor() {
    companion object {
        fun actionNotificationsSettingsFragmentToEmailNotificationsSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_notificationsSettingsFragment_to_emailNotificationsSettingsFragment)

        fun actionNotificationsSettingsFragmentToInAppNotificationSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_notificationsSettingsFragment_to_inAppNotificationSettingsFragment)

        fun actionBaseFragmentToAuthGraph(): NavDirections = HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
