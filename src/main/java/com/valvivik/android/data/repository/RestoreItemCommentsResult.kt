/*
 * Fetches an item's comments from the API by space, board and item ids.
 */
package com.valvivik.android.data.repository

suspend fun restoreItemCommentsResult(repository: ItemRepository, spaceId: Long, boardId: Long, itemId: Long) =
    repository.apiInterface.getCommentsForItem(spaceId, boardId, itemId)
