/*
 * Serializable event pairing an item group id with nullable changed properties.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemGroupUpdate(
    val itemGroupId: Long,
    val changedProps: WSItemGroup?
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // The repository receives the whole event, so it gets the id and the possibly null changes
        // together.
        eventParser.boardRepository.wsBoardItemGroupUpdate(this)
    }
}
