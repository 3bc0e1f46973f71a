package com.valvivik.android.data.model.attribute

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.TaskItem

/**
 * Progress of one attribute value change of one item: Loading while it is sent, then the updated
 * item or the error.
 */
data class ItemAttributeValueUpdateStatus(
    val itemId: Long,
    val attributeKey: String,
    val result: Resource<TaskItem>,
)
