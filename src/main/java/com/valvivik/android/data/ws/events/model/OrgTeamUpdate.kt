/*
 * Decodable event carrying an updated team, delivered on handling to two repositories.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgTeamUpdate(
    val team: Team,
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        // The teams repository is updated first, then the board repository, and both get the same
        // team.
        eventParser.teamsRepository.wsOrgTeamUpdate(team)
        eventParser.boardRepository.wsOrgTeamUpdate(team)
    }
}
