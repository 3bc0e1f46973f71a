/*
 * Builds the NavDirections this screen navigates with: the push action from its id in R, carrying
 * no arguments, and the auth-graph action taken unchanged from HomeGraphDirections. The private
 * constructor leaves only the companion's functions.
 */
package com.valvivik.android.ui.notifications_settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R

/**
 * Actions of the in-app notification settings screen, as home_graph gives them.
 */
class InAppNotificationSettingsFragmentDirections private constructor() {
    companion object {
        fun actionInAppNotificationSettingsFragmentToPushNotificationsSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_inAppNotificationSettingsFragment_to_pushNotificationsSettingsFragment)

        fun actionBaseFragmentToAuthGraph(): NavDirections = HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
