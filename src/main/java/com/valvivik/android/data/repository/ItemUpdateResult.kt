/*
 * Holds the space, board and item ids with an update request, and sends them through the
 * repository's API interface when invoked.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.item.ItemUpdateReq

class ItemUpdateResult(
    private val repository: ItemRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val itemId: Long,
    private val itemUpdateReq: ItemUpdateReq
) {
    suspend fun invoke(): TaskItem {
        // Nothing is cached, so each invoke call repeats the request with the same stored values.
        return repository.apiInterface.updateItem(spaceId, boardId, itemId, itemUpdateReq)
    }
}
