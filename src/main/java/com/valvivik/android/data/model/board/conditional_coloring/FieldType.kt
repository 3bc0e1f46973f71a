/*
 * Enumerates fourteen field kinds as constants, from STRING to ITEM_HAS_SUBITEM.
 */
package com.valvivik.android.data.model.board.conditional_coloring

enum class FieldType {
    STRING, NUMBER, DATE_TIME, PERSON, RICH_TEXT, LINK, TIMELINE, STATUS,
    TAG, GROUP, TITLE, CREATED_AT, CREATED_BY, ITEM_HAS_SUBITEM
}
