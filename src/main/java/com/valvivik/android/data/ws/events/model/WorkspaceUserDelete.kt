/*
 * Serializable event naming a user removed from a workspace by id and name.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceUserDelete(
    val userId: Long,
    val name: String
) : Event() {
    /**
     * Only the users repository gets the name; the board and teams repositories get just the id,
     * called in that order.
     */
    override fun handleEvent(eventParser: EventParser) {
        eventParser.usersRepository.wsWorkspaceUserDelete(userId, name)
        eventParser.boardRepository.wsWorkspaceUserDelete(userId)
        eventParser.teamsRepository.wsWorkspaceUserDelete(userId)
    }
}
