/*
 * A serializable Event carrying an item id and its new Subscription; handleEvent hands both to the
 * item repository reached through the given EventParser.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemSubscriptionCreateEvent(val itemId: Long, val subscription: Subscription):Event() {

    override fun handleEvent(eventParser: EventParser) {
        // Both decoded fields are passed through unchanged, with no checks here.
        eventParser.itemRepository.wsItemSubscriptionCreated(itemId, subscription)
    }
}
