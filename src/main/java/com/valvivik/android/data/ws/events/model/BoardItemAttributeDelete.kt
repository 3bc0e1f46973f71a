/*
 * Serializable event naming an item attribute only by its id; handling it passes the event to the
 * board repository's delete handler.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemAttributeDelete(
    val itemAttributeId: Long
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardItemAttributeDelete(this)
    }
}
