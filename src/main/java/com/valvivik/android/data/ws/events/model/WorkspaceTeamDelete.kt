/*
 * Holds a deleted team's id; handling passes that id to the teams repository, then to the board
 * repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceTeamDelete(
    val teamId: Long,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.teamsRepository.wsWorkspaceTeamDelete(teamId)
        eventParser.boardRepository.wsWorkspaceTeamDelete(teamId)
    }
}
