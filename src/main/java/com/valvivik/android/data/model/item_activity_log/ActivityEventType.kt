/*
 * Event names that an activity's eventType string must match exactly for valueOf to succeed. Any
 * other name makes the deserializer return null.
 */
package com.valvivik.android.data.model.item_activity_log

enum class ActivityEventType {
    ITEM_CREATE,
    SUBITEM_CREATE,
    ITEM_CHANGE_TITLE,
    SUBITEM_CHANGE_TITLE,
    ITEM_SUBSCRIBE_USER,
    ITEM_SUBSCRIBE_TEAM,
    ITEM_UNSUBSCRIBE_USER,
    ITEM_UNSUBSCRIBE_TEAM,
    ITEM_ADD_OWNERSHIP,
    ITEM_REMOVE_OWNERSHIP,
    ITEM_CHANGE_ATTRIBUTE_VALUE,
    ITEM_MOVE_FROM_GROUP,
    ITEM_MOVE_TO_GROUP,
    ITEM_MOVE_FROM_BOARD,
    /**
     * The deserializer has no payload branch for this value, so its data stays null.
     */
    ITEM_MOVE_TO_BOARD,
    ITEM_DELETE,
    SUBITEM_DELETE,
    ITEM_ARCHIVE,
    SUBITEM_ARCHIVE,
    ITEM_DUPLICATE,
    SUBITEM_DUPLICATE,
    ITEM_RESTORE,
    SUBITEM_RESTORE,
    ITEM_CHANGE_PARENT,
    ITEM_CONVERT_TO_ITEM,
    ITEM_CONVERT_TO_SUBITEM,
    ITEM_SUBITEM_ADDED,
    ITEM_SUBITEM_REMOVED,
}
