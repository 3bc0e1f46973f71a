/*
 * Holds a list of created items, which handleEvent passes unchanged as one event to the board
 * repository's wsItemMultiCreate.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemMultiCreate(
    val items: List<WSTaskItem>,
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsItemMultiCreate(this)
    }
}
