/*
 * Lists six filter categories, carried by FilterGroupInfo as its category field.
 */
package com.valvivik.android.data.model.board.filters

enum class FilterUiCategory {
    TEXT,
    STATUS,
    TAG,
    PERSON,
    CREATED_BY,
    BOARDS
}
