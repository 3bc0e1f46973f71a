/*
 * Wraps one archive call for an item, passing its space, board and item ids to the repository's
 * apiInterface when execute runs.
 */
package com.valvivik.android.data.repository

class ArchiveItemResult(
    private val repository: ItemRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val itemId: Long
) {
    suspend fun execute() {
        repository.apiInterface.archiveItem(
            spaceId,
            boardId,
           itemId
        )
    }
}
