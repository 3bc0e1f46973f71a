/*
 * Carries a newly created team and its creator's id; handling gives the whole event to the teams
 * repository, then only the team to the board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceTeamCreate(
    val team: Team,
    val createdBy: Long,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.teamsRepository.wsWorkspaceTeamCreate(this)
        eventParser.boardRepository.wsWorkspaceTeamCreate(this.team)
    }
}
