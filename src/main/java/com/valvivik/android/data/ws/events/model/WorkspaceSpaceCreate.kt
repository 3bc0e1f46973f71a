/*
 * Decodes an event whose serialized "workspace" field becomes a Space, then hands that space to
 * the home repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceSpaceCreate(
    @SerialName("workspace")
    val space: Space,
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        // Only the home repository learns of the new space here.
        eventParser.homeRepository.wsWorkspaceSpaceCreate(space)
    }
}
