package com.valvivik.android.data.model.notification_settings

/**
 * The value is mutable so the row's state can change in place; nameStringResId is the row's string resource.
 */
data class NotificationsSettingsItem (
   var value: Boolean,
   val nameStringResId: Int,
   val type: NotificationsSettingType
)
