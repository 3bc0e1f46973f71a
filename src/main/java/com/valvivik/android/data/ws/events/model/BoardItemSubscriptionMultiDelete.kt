/*
 * Serializable event that, when handled, forwards an item id and its SubscriptionWS list (not
 * Subscription, unlike the create event) to the repository's multi-delete method.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemSubscriptionMultiDelete(
    val itemId: Long,
    val subscriptions: List<SubscriptionWS>,
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        eventParser.itemRepository.wsItemSubscriptionMultiDelete(itemId, subscriptions)
    }
}
