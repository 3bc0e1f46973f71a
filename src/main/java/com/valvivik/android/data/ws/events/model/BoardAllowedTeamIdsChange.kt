/*
 * Serializable event with nullable lists of removed and added team ids; handling hands the whole
 * event to the parser's board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardAllowedTeamIdsChange(
    val removed: List<Long>?,
    val added: List<Long>?
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardAllowedTeamsIdsChange(this)
    }
}
