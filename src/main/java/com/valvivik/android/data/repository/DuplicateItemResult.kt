/*
 * Holds the ids of the item to copy plus an ItemDuplicateRequest, and forwards them to
 * apiInterface.duplicateItem on execute.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.item.ItemDuplicateRequest
import com.valvivik.android.data.model.item.ItemExtendedResponse

class DuplicateItemResult(
    private val repository: ItemRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val itemId: Long,
    private val itemDuplicateRequest: ItemDuplicateRequest
) {
    /**
     * Unlike the create and get calls, this returns an ItemExtendedResponse rather than a
     * TaskItem.
     */
    suspend fun execute(): ItemExtendedResponse {
        return repository.apiInterface.duplicateItem(
            spaceId,
            boardId,
            itemId,
            itemDuplicateRequest
        )
    }
}
