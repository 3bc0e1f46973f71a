/*
 * Serializable event that, when handled, passes a board item's id and new subscription to the item
 * repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemSubscriptionUpdateEvent(
    val itemId: Long,
    val subscription: Subscription
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // This goes to itemRepository, unlike the board events, which go to boardRepository.
        eventParser.itemRepository.wsItemSubscriptionUpdate(itemId,subscription)
    }
}
