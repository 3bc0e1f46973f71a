/*
 * Exposes one navigation action, delegating to the home graph's action toward the auth graph; this
 * class cannot be instantiated.
 */
package com.valvivik.android.ui.notifications_settings

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class PushNotificationSettingsFragmentDirections private constructor() {
    companion object {
        fun actionBaseFragmentToAuthGraph(): NavDirections = HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
