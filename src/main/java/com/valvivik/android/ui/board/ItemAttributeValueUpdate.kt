/*
 * Tracks the loading state and resulting item for one item attribute update.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.board.TaskItem

data class ItemAttributeValueUpdate(
    val loading: Boolean,
    val itemId: Long,
    val attributeKey: String,
    val result: TaskItem? = null,
)
