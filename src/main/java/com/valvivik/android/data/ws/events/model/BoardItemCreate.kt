/*
 * Serializable event carrying a newly created task item, which it forwards to the board
 * repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemCreate(
    val item: WSTaskItem
) : Event() {
    /**
     * Passes the whole event, not just the item, through the parser's board repository.
     */
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsItemCreate(this)
    }
}
