package com.valvivik.android.ui.notifications_settings

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.notification_settings.NotificationsSettingsItem

/**
 * State of the email and the in-app settings screens: the email screen keeps its rows in
 * notificationSettingsItemList and its error in error, the in-app screen its rows in
 * inAppNotificationSettingsItems and its error in errorType, with the push settings' state.
 */
data class NotificationSettingsFragmentState(
    val isLoading: Boolean = false,
    val error: ErrorType? = null,
    val errorType: ErrorType? = null,
    val notificationSettingsItemList: List<NotificationsSettingsItem> = listOf(),
    val inAppNotificationSettingsItems: List<NotificationsSettingsItem> = listOf(),
    val pushNotificationsEnabled: Boolean = false,
    val pushNotificationsError: Boolean = false,
)
