/*
 * Fetches one item by space, board and item id through the repository's apiInterface.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.TaskItem

class GetItemResult(
    private val repository: ItemRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val itemId: Long
) {
    /**
     * Suspends until getTaskItemById returns and hands back its TaskItem unchanged.
     */
    suspend fun execute(): TaskItem {
        return repository.apiInterface.getTaskItemById(
            spaceId,
            boardId,
            itemId
        )
    }
}
