/*
 * Serializable event holding one Subscription, which handling hands to the board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardSubscriptionCreate(
    val subscription: Subscription
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // The repository comes from the parser argument, so the event keeps no reference to it.
        eventParser.boardRepository.wsBoardSubscriptionCreate(
            subscription = subscription
        )
    }
}
