/*
 * Names the row kinds a Kanban column can show: item names, attribute cells per value type,
 * subitem rows and a status summary.
 */
package com.valvivik.android.ui.adapter

enum class KanbanColumnItemType {
    ITEM_NAME_ITEM,
    ATTRIBUTE_NAME_ITEM,
    NUMBER_ITEM,
    TEXT_ITEM,
    STATUS_ITEM,
    DATE_ITEM,
    PERSON_ITEM,
    LINK_ITEM,
    RICH_TEXT_ITEM,
    TAG_ITEM,
    TIMELINE_ITEM,
    UNKNOWN_ATTRIBUTE_ITEM,
    SUBITEMS_ITEM,
    ADD_SUBITEM_ITEM,
    SUBITEM_NAME_ITEM,
    STATUS_SUMMARY_ITEM,
}
