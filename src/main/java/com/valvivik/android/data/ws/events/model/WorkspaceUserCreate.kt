/*
 * Serializable event carrying the full User that was added to a workspace.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceUserCreate(
    val user: User
) : Event() {
    /**
     * Hands the same user to the users, board and teams repositories, in that order.
     */
    override fun handleEvent(eventParser: EventParser) {
        eventParser.usersRepository.wsWorkspaceUserCreate(user)
        eventParser.boardRepository.wsWorkspaceUserCreate(user)
        eventParser.teamsRepository.wsWorkspaceUserCreate(user)
    }
}
