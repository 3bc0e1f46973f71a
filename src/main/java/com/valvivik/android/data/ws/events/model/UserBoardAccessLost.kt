/*
 * Serializable event for losing board access, whose required boardId handleEvent hands to the
 * board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class UserBoardAccessLost(
    val boardId: Long,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardAccessLost(boardId)
    }
}
