/*
 * Handles a team-creation event by passing it to both the teams and board repositories.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgTeamCreate(
    val team: Team,
    val createdBy: Long
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        // The teams repository gets the whole event, including createdBy, while the board
        // repository gets only the team.
        eventParser.teamsRepository.wsOrgTeamCreate(this)
        eventParser.boardRepository.wsOrgTeamCreate(team)
    }
}
