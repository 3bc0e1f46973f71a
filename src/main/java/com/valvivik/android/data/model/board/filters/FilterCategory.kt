/*
 * Pairs a string key and its group info with a selected-item count.
 */
package com.valvivik.android.data.model.board.filters

data class FilterCategory(
    val key: String,
    val info : FilterGroupInfo,
    val numberOfSelectedItems: Int,
)
