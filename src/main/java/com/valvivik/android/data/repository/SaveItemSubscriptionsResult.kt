/*
 * Sends the given subscription list for one item to the API and returns the call's result
 * unchanged; the list is passed as is, even when empty.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.subscription.Subscription

suspend fun saveItemSubscriptionsResult(
    repository: ItemRepository,
    spaceId: Long,
    boardId: Long,
    itemId: Long,
    subscriptionList: List<Subscription>,
) = repository.apiInterface.saveItemSubscriptions(spaceId, boardId, itemId, subscriptionList)
