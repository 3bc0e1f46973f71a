/*
 * Deserialized websocket event for a file change on a board item, handled by handing it to
 * EventParser's files repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemFileUpdate(
    val itemId: Long,
    val changedProps: FileUpdate?,
    val itemFileId: Long
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // Passes this whole event, including a possibly null changedProps.
        eventParser.filesRepository.wsBoardItemFileUpdate(this)
    }
}
