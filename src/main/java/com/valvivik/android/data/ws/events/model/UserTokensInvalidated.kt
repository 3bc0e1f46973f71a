/*
 * Carries an optional message and error label; handling forwards the label to the users repository
 * and does nothing when the label is null.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class UserTokensInvalidated(
    val message: String?,
    val errorLabel: ErrorLabel? = null,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        errorLabel?.let { eventParser.usersRepository.wsUserTokensInvalidated(it) }
    }
}
