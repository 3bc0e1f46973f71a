/*
 * A serializable Event reporting a removed item subscription by item id, team flag and id, which
 * handleEvent forwards to the parser's item repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemSubscriptionDeleteEvent(val itemId: Long, val team: Boolean, val id: Long):Event() {

    override fun handleEvent(eventParser: EventParser) {
        // The team flag and id go through unchanged, in declared order.
        eventParser.itemRepository.wsItemSubscriptionDeleted(itemId, team, id)
    }
}
