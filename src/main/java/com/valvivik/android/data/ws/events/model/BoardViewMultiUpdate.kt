/*
 * Carries board view changes keyed by id and hands itself to the board repository when the event
 * is dispatched.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

/**
 * Uses a custom serializer rather than generated serialization.
 */
@Serializable(with = BoardViewMultiUpdateSerializer::class)
data class BoardViewMultiUpdate(val clientSessionId: String, val changedProps: Map<Long, BoardViewChange>) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardViewMultiUpdate(this)
    }
}
