/*
 * Serializable event carrying one Team, which handling forwards to two repositories.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceTeamUpdate(
    val team: Team,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // The teams repository is updated before the board repository, and both receive the same
        // Team instance.
        eventParser.teamsRepository.wsWorkspaceTeamUpdate(team)
        eventParser.boardRepository.wsWorkspaceTeamUpdate(team)
    }
}
