package com.valvivik.android.data.model.notification_settings

/**
 * The value is mutable so the row's state can change in place; title holds an Int.
 */
data class NotificationsSettingsItem (
   var value: Boolean,
   val title: Int,
   val type: NotificationsSettingType
)
