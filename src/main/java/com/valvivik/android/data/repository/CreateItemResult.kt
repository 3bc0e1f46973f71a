/*
 * Captures a space id, board id and ItemCreateReq, and passes them unchanged to
 * apiInterface.createItem on execute.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.item.ItemCreateReq

class CreateItemResult(
    private val repository: ItemRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val itemCreateReq: ItemCreateReq
) {
    /**
     * Takes no item id; the result is whatever TaskItem createItem yields.
     */
    suspend fun execute(): TaskItem {
        return repository.apiInterface.createItem(
            spaceId,
            boardId,
            itemCreateReq
        )
    }
}
