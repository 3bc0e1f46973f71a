/*
 * Socket event sent when the user gains access to a workspace, carrying only that workspace's id.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

//    Gained access to a new workspace
@Serializable
data class UserWorkspaceAccessGain(
    val workspaceId: Long
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // Handling just forwards the id to the parser's home repository and returns nothing.
        eventParser.homeRepository.wsUserWorkspaceAccessGain(
            workspaceId
        )
    }
}
