/*
 * Serializable event recording whether a user belongs to a team; handling passes the whole object,
 * with its nullable fields unchecked, to the teams repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceTeamMembershipUpdate(
    val isMember: Boolean?,
    val userId: Long?,
    val teamId: Long?,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.teamsRepository.wsWorkspaceTeamMembershipUpdate(this)
    }
}
