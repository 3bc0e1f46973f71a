/*
 * Holds the user's push notification preferences as immutable flags, with a single check for
 * whether any of a chosen subset is on.
 */
package com.valvivik.android.data.model.notification_settings

data class PushNotificationSettings(
    val enabled: Boolean,
    val subscription: Boolean,
    val ownedItemComment: Boolean,
    val subscribedItemChange: Boolean,
    val subscribedItemComment: Boolean,
    val conversationComment: Boolean,
    val commentReplyReact: Boolean,
    val mention: Boolean
) {
    /**
     * True when subscription, ownedItemComment, subscribedItemComment or subscribedItemChange is
     * set; enabled and the other flags do not change the result.
     */
    fun anyPushNotificationsEnabled(): Boolean =
        subscription ||
                ownedItemComment ||
                subscribedItemComment ||
                subscribedItemChange
}
