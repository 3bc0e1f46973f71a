/*
 * Deserialized event naming an archived item group; handling forwards only its id to EventParser's
 * board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemGroupArchive(
    val itemGroupId: Long
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardItemGroupArchive(itemGroupId)
    }
}
