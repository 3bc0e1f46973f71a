/*
 * Wraps one delete call for an item, passing its space, board and item ids to the repository's
 * apiInterface on execute.
 */
package com.valvivik.android.data.repository

class DeleteItemResult(
    private val repository: ItemRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val itemId: Long
) {
    suspend fun execute() {
        repository.apiInterface.deleteItem(
            spaceId,
            boardId,
           itemId
        )
    }
}
