/*
 * Names each row or cell kind the table shows, from group rows and add-new placeholders to column
 * value types, plus UNKNOWN_FIELD.
 */
package com.valvivik.android.ui.adapter

enum class TableItemType {
    EXPANDED_GROUP,
    COLLAPSED_GROUP,
    FIELD,
    ITEM,
    ADD_NEW_ITEM,
    ADD_NEW_FIELD,
    ADD_NEW_FIELD_HEADER,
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
    SUBITEMS,
    UNKNOWN_FIELD,
}
