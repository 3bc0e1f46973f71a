/*
 * Serializable event carrying a restored board, which handleEvent passes to the board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardRestore(
    val board: WSBoardRestored
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        // Passes the whole event rather than only board.
        eventParser.boardRepository.wsBoardRestore(this)
    }
}
