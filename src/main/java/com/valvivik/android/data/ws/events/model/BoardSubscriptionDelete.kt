/*
 * Serializable event naming a subscription by id plus a team flag, both passed unchanged to the
 * board repository's delete call.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardSubscriptionDelete(
    val id: Long,
    val team: Boolean
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardSubscriptionDelete(
            id = id,
            team = team
        )
    }
}
