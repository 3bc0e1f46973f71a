/*
 * Maps an event whose JSON key workspaceId fills spaceId; handling it tells the parser's home
 * repository that space access was gained.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserSpaceAccessGain(
    @SerialName(value = "workspaceId")
    val spaceId: Long,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsUserSpaceAccessGain()
    }
}
