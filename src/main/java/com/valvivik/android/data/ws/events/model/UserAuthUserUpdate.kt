/*
 * Serializable event whose handleEvent passes the decoded changedProps, unmodified, to the
 * parser's users repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class UserAuthUserUpdate(
    val changedProps: AuthUserUpdate,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.usersRepository.wsAuthUserUpdate(changedProps)
    }
}
