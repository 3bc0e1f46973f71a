/*
 * Serializable websocket event holding only a deleted item group's id, which handling forwards to
 * the board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
internal data class BoardItemGroupDelete(
    val itemGroupId: Long
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardItemGroupDelete(itemGroupId)
    }
}
