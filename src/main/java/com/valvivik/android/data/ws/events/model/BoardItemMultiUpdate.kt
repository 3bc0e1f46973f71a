/*
 * Serializable event that hands a map of item updates, keyed by Long, to the board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemMultiUpdate(
    val items: Map<Long, WSTaskItemUpdate>
): Event() {
    override fun handleEvent(eventParser: EventParser) {
        // Only the map is passed on, not the event itself.
        eventParser.boardRepository.wsItemMultiUpdate(items)
    }
}
