package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

/**
 * Event naming a deleted board view only by id. Handling it forwards the event to the board
 * repository.
 */
@Serializable
data class BoardViewDelete(val boardViewId: Long): Event() {

    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardViewDeleted(this)
    }

    companion object
}
