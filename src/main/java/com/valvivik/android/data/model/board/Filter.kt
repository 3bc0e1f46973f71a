package com.valvivik.android.data.model.board

/**
 * One filter of a board view: the column (attribute key or a built-in such as "item-group-id"), the
 * value it matches (string, number, map or list, as parsed from JSON) and the text shown for it.
 */
data class Filter(
    val column: String,
    val value: Any?,
    val displayText: String,
)
