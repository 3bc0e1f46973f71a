/*
 * Handles a workspace user update event by passing the same user id and changed properties to the
 * users, board and teams repositories, in that order.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceUserUpdate(
    val userId: Long,
    val changedProps: UserWS,
) : Event() {
    /**
     * If one repository call throws, the repositories after it are not updated for this event.
     */
    override fun handleEvent(
        eventParser: EventParser,
    ) {
        eventParser.usersRepository.wsWorkspaceUserUpdate(
            userId = userId,
            changedProps = changedProps,
        )
        eventParser.boardRepository.wsWorkspaceUserUpdate(
            userId = userId,
            changedProps = changedProps,
        )
        eventParser.teamsRepository.wsWorkspaceUserUpdate(
            userId = userId,
            changedProps = changedProps,
        )
    }
}
