/*
 * Serializable event reporting a file removed from a board item, identified only by ids.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemFileDelete(
    val itemId: Long,
    val itemFileId: Long,
) : Event() {
    /**
     * Routed to the files repository, the same target as file creation.
     */
    override fun handleEvent(eventParser: EventParser) {
        eventParser.filesRepository.wsBoardItemFileDelete(this)
    }
}
