/*
 * Serializable websocket event holding a restored item group payload; handling passes that payload
 * unchanged to the board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
internal data class BoardItemGroupRestore(
    val itemGroup: WSItemGroupRestore
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardItemGroupRestore(itemGroup)
    }
}
