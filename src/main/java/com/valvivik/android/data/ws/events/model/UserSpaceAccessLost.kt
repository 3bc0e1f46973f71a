/*
 * Maps an event whose JSON key workspaceId fills spaceId; handling it passes that id to the
 * parser's home repository as lost access.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserSpaceAccessLost(
    @SerialName(value = "workspaceId")
    val spaceId: Long,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsUserSpaceAccessLost(spaceId)
    }
}
