/*
 * Enumerates the kinds of item card rows, with one constant for each kind of attribute row.
 */
package com.valvivik.android.ui.adapter

enum class ItemCardViewType {
    ATTRIBUTE_NAME_ITEM,
    STRING_ITEM,
    NUMBER_ITEM,
    STATUS_ITEM,
    DATE_ITEM,
    PERSON_ITEM,
    LINK_ITEM,
    RICH_TEXT_ITEM,
    TAG_ITEM,
    TIMELINE_ITEM,
    UNKNOWN_ATTRIBUTE_ITEM,
}
