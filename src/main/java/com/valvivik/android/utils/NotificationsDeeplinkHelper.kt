/*
 * Turns a notification's event type name and server path into an app Uri under the "valvivik"
 * scheme, or into null when no screen fits. Each group of event types rewrites the path in its own
 * way. Fragments after "#" become path segments. Comment anchors become a commentId segment.
 * Archive and trash paths lose their history prefix and gain a default view.
 */
package com.valvivik.android.utils

import android.net.Uri
import com.valvivik.android.data.model.notification.EventType

object NotificationsDeeplinkHelper {

    fun getDeepLinkFromNotification(
        eventTypeString: String?,
        path: String?,
    ): Uri? {
        // Names match exactly, so an unknown or differently cased string gives null.
        val eventType = EventType.entries.firstOrNull { it.name == eventTypeString }
        if (eventType == null || path == null) return null
        return when (eventType) {
            EventType.ITEM_RESTORED,
            EventType.ITEM_DUPLICATION,
            EventType.ITEM_MOVED,
            -> {
                // Paths begin with "/", so "valvivik:/" plus path gives a scheme followed by a double
                // slash.
                Uri.parse("valvivik:/$path")
            }

            EventType.ITEM_ARCHIVING,
            -> {
                // Archive paths carry no view id, so the prefix is stripped and a view is inserted.
                val data = adjustPath(path.removePrefix("/history/archive"))
                Uri.parse("valvivik:/$data")
            }

            EventType.ITEM_DELETION,
            -> {
                // Same rewrite as archiving, for the trash prefix; a path without the prefix
                // passes through unchanged.
                val data = adjustPath(path.removePrefix("/history/trash"))
                Uri.parse("valvivik:/$data")
            }

            EventType.ITEM_TEAM_SUBSCRIPTION,
            EventType.ITEM_SUBSCRIPTION,
            EventType.ATTRIBUTE_TEAM_MENTION,
            EventType.ATTRIBUTE_MENTION,
            EventType.ASSIGNMENT,
            EventType.SUBSCRIBED_ITEM_CHANGE,
            EventType.SUBSCRIBED_ITEM_RICH_TEXT_CHANGE,
            EventType.ITEM_CHANGED_PARENT,
            EventType.CONVERTED_TO_ITEM,
            EventType.CONVERTED_TO_SUBITEM,
            EventType.TEAM_ASSIGNMENT,
            -> {
                // Every "#" becomes "/", so "/boards/2/items/3#x" ends as "/boards/2/items/3/x"
                // and no fragment is left.
                Uri.parse("valvivik:/${path.replace('#', '/')}")
            }

            EventType.REPLY_THREAD,
            EventType.REPLY_SUBSCRIBED_ITEM_COMMENT,
            EventType.REPLY_OWNED_ITEM_COMMENT,
            EventType.SUBSCRIBED_ITEM_COMMENT,
            EventType.COMMENT_TEAM_MENTION,
            EventType.OWNED_ITEM_COMMENT,
            EventType.COMMENT_REACTION,
            EventType.REPLY_THREAD_ROOT_ITEM_COMMENT,
            EventType.COMMENT_MENTION,
            -> {
                // Example: "/items/3#commentId-9" becomes "/items/3/commentId/9".
                Uri.parse("valvivik:/${path.replace("#commentId-", "/commentId/")}")
            }

            EventType.BOARD_DELETION,
            EventType.BOARD_TEAM_UNSUBSCRIPTION,
            EventType.BOARD_UNSUBSCRIPTION,
            EventType.BOARD_TEAM_SUBSCRIPTION,
            EventType.BOARD_ARCHIVING,
            EventType.BOARD_RESTORED,
            EventType.BOARD_SUBSCRIPTION,
            -> {
                Uri.parse("valvivik:/$path")
            }

            EventType.COMMENT_REPLY,
            EventType.COMMENT_LIKE,
            EventType.CONVERSATION_REPLY,
            EventType.CONVERSATION_LIKE,
            -> {
                null
            }

            EventType.BULK_NOTIFICATION,
            -> {
                // "/a#b" becomes "/a/#b", so the "#" still starts the Uri fragment, now after a
                // slash.
                Uri.parse("valvivik:/${path.replace("#", "/#")}")
            }

            // Workspace-level and system notifications have no deep link target either.
            else -> null
        }
    }

    private fun adjustPath(input: String): String {
        // matches requires the whole string to fit, so any segment after the item id leaves the
        // input unchanged; both "spaces" and "workspaces" are accepted.
        val regex = Regex("/(work)?spaces/\\d+/boards/\\d+/items/\\d+")
        if (regex.matches(input)) {
            // Split the string at "/items/"
            val parts = input.split("/items/")
            // Insert "/views/0" between the board part and the item part
            return "${parts[0]}/views/0/items/${parts[1]}"
        }
        return input
    }
}
