/*
 * Turns a notification's raw event-type name into display text and checks whether a name is
 * flagged as unsupported on mobile. eventTypeToString matches the name to an EventType entry and
 * picks one string resource for each group of related types. Some types return null on purpose.
 * Names that no branch covers get a label built from the name itself.
 * isEventTypeNotSupportedOnMobile checks the separate EventTypeNotSupportedOnMobile list, and the
 * two functions do not depend on each other.
 */
@file:JvmName("EventTypeKt")

package com.valvivik.android.data.model.notification

import com.valvivik.android.R
import com.valvivik.android.utils.UIText

fun eventTypeToString(eventTypeName: String?): UIText? {
    // The match is exact and case-sensitive, so "item_moved" finds no entry and leaves eventType
    // null, which sends it to the else branch instead of the moved label.
    val eventType = EventType.entries.firstOrNull { it.name == eventTypeName }
    return when (eventType) {
        EventType.ATTRIBUTE_MENTION,
        EventType.ATTRIBUTE_TEAM_MENTION,
        EventType.COMMENT_MENTION,
        EventType.COMMENT_TEAM_MENTION,
        -> UIText.StringResource(R.string.notification_mentioned)

        EventType.ASSIGNMENT,
        EventType.TEAM_ASSIGNMENT,
        -> UIText.StringResource(R.string.notification_assigned)

        EventType.SUBSCRIBED_ITEM_RICH_TEXT_CHANGE,
        EventType.SUBSCRIBED_ITEM_CHANGE,
        -> UIText.StringResource(R.string.notification_changed)

        // Both promotion types get a label here even though they are also listed in
        // EventTypeNotSupportedOnMobile; this function never consults that list.
        EventType.ADMIN_PROMOTION -> UIText.StringResource(R.string.notification_promoted)
        EventType.OWNER_PROMOTION -> UIText.StringResource(R.string.notification_promoted)
        EventType.OWNED_ITEM_COMMENT, EventType.SUBSCRIBED_ITEM_COMMENT ->
            UIText.StringResource(R.string.notification_wrote_a_comment)

        EventType.BOARD_SUBSCRIPTION,
        EventType.BOARD_TEAM_SUBSCRIPTION,
        EventType.ITEM_SUBSCRIPTION,
        EventType.ITEM_TEAM_SUBSCRIPTION,
        -> UIText.StringResource((R.string.notification_subscribed))

        EventType.BOARD_UNSUBSCRIPTION,
        EventType.BOARD_TEAM_UNSUBSCRIPTION,
        -> UIText.StringResource(R.string.notification_unsubscribed)

        EventType.BOARD_DELETION,
        EventType.ITEM_DELETION,
        -> UIText.StringResource(R.string.notification_deleted)

        EventType.ITEM_MOVED -> UIText.StringResource(R.string.notification_moved)
        EventType.ITEM_DUPLICATION -> UIText.StringResource(R.string.notification_duplicated)
        EventType.TEAM_SUBSCRIPTION -> UIText.StringResource(R.string.notification_added)
        EventType.TEAM_UNSUBSCRIPTION -> UIText.StringResource(R.string.notification_remove)
        EventType.CLOSED_WORKSPACE_CONFLICT -> UIText.StringResource(R.string.notification_closed_space_conflict)
        EventType.REPLY_THREAD -> UIText.StringResource(R.string.notification_replied_to_thread)
        EventType.REPLY_THREAD_ROOT_ITEM_COMMENT -> UIText.StringResource(R.string.notification_replied_to_your_comment)
        EventType.BOARD_ARCHIVING,
        EventType.ITEM_ARCHIVING,
        -> UIText.StringResource(R.string.notification_archived)

        EventType.BOARD_RESTORED,
        EventType.ITEM_RESTORED,
        -> UIText.StringResource(R.string.notification_restored)

        // These types yield null directly, skipping the generated fallback, and a caller cannot
        // tell this null apart from the one returned for a null name.
        EventType.REPLY_SUBSCRIBED_ITEM_COMMENT,
        EventType.CONVERSATION_REPLY,
        EventType.CONVERSATION_LIKE,
        EventType.REPLY_OWNED_ITEM_COMMENT,
        EventType.ORGANIZATION_GLOBAL_SECURITY_POLICY_RESET,
        EventType.RICH_TEXT_SYSTEM_NOTIFICATION,
        EventType.COMMENT_REACTION,
        EventType.COMMENT_LIKE,
        EventType.PLAIN_TEXT_SYSTEM_NOTIFICATION,
        EventType.COMMENT_REPLY,
        -> null

        EventType.ITEM_CHANGED_PARENT -> UIText.StringResource(R.string.notification_subitem_changed)
        EventType.CONVERTED_TO_ITEM,
        EventType.CONVERTED_TO_SUBITEM,
        -> UIText.StringResource(R.string.notification_converted)
        else -> {
            // Unknown or unmapped types: show the raw name in sentence case, e.g. "BULK_NOTIFICATION" -> "Bulk notification"
            eventTypeName?.let {
                // The else branch also receives a null name, where let returns null, and any
                // EventType entry not named in an earlier branch.
                val words = it.split("_")
                // The first word is lowercased and then capitalized, and each later word is
                // lowercased and joined with one space; "NEW_ITEM" splits into [NEW, ITEM] and
                // becomes "New item", while a double underscore yields an empty word and so a
                // double space.
                val builder = StringBuilder(words[0].lowercase().replaceFirstChar(Char::uppercaseChar))
                for (i in 1 until words.size) {
                    builder.append(" "+words[i].lowercase())
                }
                UIText.DynamicString(builder.toString())
            }
        }
    }
}

/**
 * Unlike eventTypeToString, this match ignores case, so "trial_expired" and "TRIAL_EXPIRED" are
 * both reported as unsupported.
 */
fun isEventTypeNotSupportedOnMobile(eventType: String) = EventTypeNotSupportedOnMobile.entries.any {
    it.name.equals(eventType, ignoreCase = true)
}
