/*
 * Holds the ids, attribute key and change request for one item, and sends them unchanged to the
 * repository's apiInterface when execute runs.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.TaskItem

class ChangeItemAttributeValueResult(
    private val repository: ItemRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val itemId: Long,
    private val attributeKey: String,
    private val request: AttributeValueChangeRequest
) {
    /**
     * Suspends until changeItemAttributeValue returns, then hands back its TaskItem with no
     * further processing.
     */
    suspend fun execute(): TaskItem {
        return repository.apiInterface.changeItemAttributeValue(
            spaceId,
            boardId,
            itemId,
            attributeKey,
            request
        )
    }
}
