/*
 * Serializable event for a removed user, which handling relays to the users, board and teams
 * repositories.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgUserDelete(
    val userId: Long,
    val name: String
) : Event() {
    override fun handleEvent(eventParser: EventParser) = with(eventParser) {
        // Only the users repository receives the name; the other two get the id alone.
        usersRepository.wsOrgUserDelete(userId = userId, userName = name)
        boardRepository.wsOrgUserDelete(userId)
        teamsRepository.wsOrgUserDelete(userId)
    }
}
