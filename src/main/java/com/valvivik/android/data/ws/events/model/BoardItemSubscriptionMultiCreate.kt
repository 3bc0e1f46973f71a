/*
 * Serializable event that carries an item id with a list of subscriptions and, when handled,
 * forwards both to the item repository held by the parser.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemSubscriptionMultiCreate(
    val itemId: Long,
    val subscriptions: List<Subscription>,
) : Event() {


    override fun handleEvent(eventParser: EventParser) {
        // Forwards the decoded fields unchanged; this class does no filtering or validation.
        eventParser.itemRepository.wsItemSubscriptionMultiCreate(itemId, subscriptions)
    }
}
