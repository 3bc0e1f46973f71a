/*
 * Serializable event carrying optional lists of removed and added user ids, passed unchanged to
 * the board repository when handled.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardAllowedUserIdsChange(
    val removed: List<Long>?,
    val added: List<Long>?,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardAllowedUserIdsChange(this)
    }
}
