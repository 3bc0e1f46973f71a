/*
 * Lists the row kinds the table can show: structural rows, one kind per field value type, comment
 * and subitems headers, and PARENT_ITEM_ copies of each field kind, the unknown field and the
 * comment.
 */
package com.valvivik.android.ui.board.subitems_preview.table

enum class SubitemsTableItemType {
    GROUP,
    FIELD,
    ITEM,
    SUBITEM,
    ADD_NEW_SUBITEM,

    STATUS,
    TAG,
    TIMELINE,
    PERSON,
    DATE,
    LINK,
    NUMBER,
    STRING,
    RICH_TEXT,

    COMMENT_HEADER,
    COMMENT,
    SUBITEMS_HEADER,

    UNKNOWN_FIELD,

    PARENT_ITEM_COMMENT,

    PARENT_ITEM_STATUS,
    PARENT_ITEM_TAG,
    PARENT_ITEM_TIMELINE,
    PARENT_ITEM_PERSON,
    PARENT_ITEM_DATE,
    PARENT_ITEM_LINK,
    PARENT_ITEM_NUMBER,
    PARENT_ITEM_STRING,
    PARENT_ITEM_RICH_TEXT,

    PARENT_ITEM_UNKNOWN_FIELD
}
