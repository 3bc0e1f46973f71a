/*
 * Carries five nullable strings for a rich-text system notification: text, path, image URL, title
 * and additional text.
 */
package com.valvivik.android.data.model.notification

data class RichTextNotificationMetadata(
    val richTextSystemNotificationText: String?,
    val richTextSystemNotificationPath: String?,
    val richTextSystemNotificationImageUrl: String?,
    val richTextSystemNotificationTitle: String?,
    val richTextSystemNotificationAdditionalText: String?,
)
