/*
 * Event carrying a newly created board view. Handling it passes the whole event to the board
 * repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardViewCreate(val boardView: BoardView) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardViewCreated(this)
    }

    companion object
}
