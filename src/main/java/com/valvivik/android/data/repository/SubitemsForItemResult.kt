/*
 * Fetches one item's subitems from the API by space, board and item ids.
 */
package com.valvivik.android.data.repository

suspend fun subitemsForItemResult(repository: ItemRepository, spaceId: Long, boardId: Long, itemId: Long) =
    repository.apiInterface.getSubitemsForItem(spaceId, boardId, itemId)
