/*
 * Kind of object an activity log entry refers to.
 */
package com.valvivik.android.data.model.item_activity_log

enum class ActivityEntity {
    BOARD,
    BOARD_VIEW,
    ITEM_ATTRIBUTE,
    ITEM_GROUP,
    ITEM,
}
