/*
 * Asks the API to restore one item by space, board and item ids.
 */
package com.valvivik.android.data.repository

suspend fun restoreItemResult(repository: ItemRepository, spaceId: Long, boardId: Long, itemId: Long) =
    repository.apiInterface.restoreItem(spaceId, boardId, itemId)
