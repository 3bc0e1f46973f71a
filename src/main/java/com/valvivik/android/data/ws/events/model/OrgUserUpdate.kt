/*
 * Websocket event (deserializable via kotlinx.serialization) naming a user and the properties that
 * changed for them. Handling passes the same userId and changedProps to the users, board and teams
 * repositories, one after another in that order.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgUserUpdate(
    val userId: Long,
    val changedProps: UserWS,
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        eventParser.usersRepository.wsOrgUserUpdate(
            userId = userId,
            params = changedProps,
        )

        eventParser.boardRepository.wsOrgUserUpdate(
            userId = userId,
            params = changedProps,
        )

        eventParser.teamsRepository.wsOrgUserUpdate(
            userId = userId,
            params = changedProps,
        )
    }
}
