/*
 * Tells whether an event type name is one of three board events that are always handled, matched
 * by exact enum name.
 */
package com.valvivik.android.data.ws.events.ws_events

internal fun String.isAlwaysHandleEvent(): Boolean {
    val alwaysHandleEvents = setOf(
        WSEventType.BOARD_ALLOWED_USER_IDS_CHANGE.name,
        WSEventType.BOARD_ALLOWED_TEAM_IDS_CHANGE.name,
        WSEventType.BOARD_ITEM_GROUP_RESTORE.name,
    )
    return alwaysHandleEvents.contains(this)
}
