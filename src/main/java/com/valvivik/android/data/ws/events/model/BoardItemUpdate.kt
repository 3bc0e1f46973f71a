/*
 * Serializable event that, when handled, passes a board item's id and its changed properties to
 * the board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemUpdate(
    val itemId: Long,
    val changedProps: WSTaskItemUpdate?,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // changedProps is nullable and is forwarded without a check.
        eventParser.boardRepository.wsBoardItemUpdate(itemId,changedProps)
    }
}
