/*
 * Requests one item's subscriptions from the API by space, board and item ids.
 */
package com.valvivik.android.data.repository

suspend fun itemSubscriptionsResult(repository: ItemRepository, spaceId: Long, boardId: Long, itemId: Long) =
    repository.apiInterface.getItemSubscriptions(spaceId, boardId, itemId)
