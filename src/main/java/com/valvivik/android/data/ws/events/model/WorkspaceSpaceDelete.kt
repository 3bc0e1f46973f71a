/*
 * Decodes an event whose serialized "workspaceId" field becomes spaceId, then notifies two
 * repositories of the deletion.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceSpaceDelete(
    @SerialName("workspaceId")
    val spaceId: Long,
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsWorkspaceSpaceDelete(spaceId)
        // Runs after the home repository call, with the same id.
        eventParser.boardRepository.wsWorkspaceSpaceDeleted(spaceId)
    }
}
