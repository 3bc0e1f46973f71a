/*
 * Carries one board view's changed properties, which may be null, and forwards itself to the board
 * repository's single-view update handler when dispatched.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardViewUpdate(val boardViewId: Long, val changedProps: BoardViewWS?) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardViewUpdate(this)
    }
}
