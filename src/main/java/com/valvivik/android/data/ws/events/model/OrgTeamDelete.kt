/*
 * Handles a team-deletion event by sending the team id to the teams repository and then to the
 * board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgTeamDelete(
    val teamId: Long
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        eventParser.teamsRepository.wsOrgTeamDelete(teamId)
        eventParser.boardRepository.wsOrgTeamDelete(teamId)
    }
}
