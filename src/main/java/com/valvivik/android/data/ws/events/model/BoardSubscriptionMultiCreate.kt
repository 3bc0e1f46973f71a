/*
 * Serializable event carrying a list of subscriptions, which handling passes whole to the board
 * repository in one call.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardSubscriptionMultiCreate(
    val subscriptions: List<Subscription>
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // An empty list is still forwarded, since nothing here filters or checks it.
        eventParser.boardRepository.wsBoardSubscriptionMultiCreate(
            subscriptions = subscriptions
        )
    }
}
