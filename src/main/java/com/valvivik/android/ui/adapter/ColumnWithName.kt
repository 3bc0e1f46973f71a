/*
 * Pairs a Column with its display name and the header's partial-hidden flag.
 */
package com.valvivik.android.ui.adapter

import com.valvivik.android.data.model.board.Column

data class ColumnWithName(
    val column: Column,
    val name: String?,
    val partiallyHidden: Boolean = false
)
