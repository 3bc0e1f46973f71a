/*
 * Merges a Notification with the User who triggered it into one record. The secondary constructor
 * copies the notification's fields as they are, except createdAt, which it replaces with the
 * string from DateFormatter.getFromNowTimeString, and fills the triggered-by name, image, deleted
 * flag and background colour from the user.
 */
package com.valvivik.android.data.model.notification

import com.valvivik.android.data.model.automation.AutomationResponse
import com.valvivik.android.data.model.users.User
import com.valvivik.android.utils.DateFormatter

data class NotificationWithUserData(
    val createdAt: String,
    val eventType: String,
    val id: Long,
    val parentName: String?,
    val path: String?,
    val read: Boolean,
    val text: String,
    val triggeredById: Long?,
    val triggeredByImageUrl: String?,
    val triggeredByName: String?,
    val isTriggeredByUserDeleted: Boolean? = false,
    val photoBackgroundColor: String?,
    val metadata: Any?,
    val automation: AutomationResponse?,
    val expanded: Boolean = false,
    val readable: Boolean?,
    val deletable: Boolean?
) {
    /**
     * A null user makes every user-derived field null, including isTriggeredByUserDeleted, which
     * then gets null rather than its false default. The image uses thumbnailNormal and falls back
     * to thumbnailSmall only when thumbnailNormal is null. Expanded always starts false here.
     */
    constructor(notification: Notification, user: User?) : this(
        createdAt = DateFormatter.getFromNowTimeString(notification.createdAt),
        eventType = notification.eventType,
        id = notification.id,
        parentName = notification.parentName,
        path = notification.path,
        read = notification.read,
        text = notification.text,
        triggeredById = notification.triggeredById,
        triggeredByImageUrl = user?.photoUrls?.thumbnailNormal
            ?: user?.photoUrls?.thumbnailSmall,
        triggeredByName = user?.name,
        isTriggeredByUserDeleted = user?.deleted,
        photoBackgroundColor = user?.photoBackgroundColor,
        metadata = notification.metadata,
        automation = notification.automation,
        expanded = false,
        readable = notification.readable,
        deletable = notification.deletable,

    )
}
