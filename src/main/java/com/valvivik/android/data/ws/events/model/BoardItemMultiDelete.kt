/*
 * Serializable event that forwards a batch of item deletions to the board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemMultiDelete(
    val itemIds: List<Long>,
    val moved: Boolean,
): Event() {
    override fun handleEvent(eventParser: EventParser) {
        // Passes the whole event, so both itemIds and the moved flag reach the repository.
        eventParser.boardRepository.wsItemMultiDelete(this)
    }
}
