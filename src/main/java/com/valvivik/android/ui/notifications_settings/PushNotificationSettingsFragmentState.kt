/*
 * Holds one immutable snapshot of the push notification settings screen: loading flag, optional
 * error, settings list and enabled flag.
 */
package com.valvivik.android.ui.notifications_settings

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.notification_settings.NotificationsSettingsItem

/**
 * Defaults give a starting state with no error, no loading, an empty list and enabled false.
 */
data class PushNotificationSettingsFragmentState(
        val errorType: ErrorType? = null,
        val loading: Boolean = false,
        val pushNotificationSettings: List<NotificationsSettingsItem> = listOf(),
        val enabled: Boolean = false)
