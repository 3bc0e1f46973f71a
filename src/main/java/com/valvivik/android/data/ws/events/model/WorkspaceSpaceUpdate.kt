/*
 * Deserializes a space-update event and, when handled, passes its changed properties and the id to
 * the home repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key workspaceId is read into spaceId, so that key's value is the id forwarded on.
 */
@Serializable
data class WorkspaceSpaceUpdate(
    val changedProps: SpaceWS,
    @SerialName("workspaceId")
    val spaceId: Long,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsWorkspaceSpaceUpdate(changedProps, spaceId)
    }
}
