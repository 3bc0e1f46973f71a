/*
 * Decodable event carrying a team membership change, forwarded on handling to the teams
 * repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgTeamMembershipUpdate(
    val isMember: Boolean?,
    val userId: Long?,
    val teamId: Long?,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // Passes the whole event, not its separate fields.
        eventParser.teamsRepository.wsOrgTeamMembershipUpdate(this)
    }
}
