/*
 * Serializable event carrying one User; handling it forwards that same user to three repositories
 * reached through the EventParser.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgUserCreate(
    val user: User,
) : Event() {
    /**
     * The calls run in sequence: users, then board, then teams repository.
     */
    override fun handleEvent(eventParser: EventParser) = with(eventParser) {
        usersRepository.wsOrgUserCreate(user = user)
        boardRepository.wsOrgUserCreate(user = user)
        teamsRepository.wsOrgUserCreate(user = user)
    }
}
