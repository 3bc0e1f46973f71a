/*
 * Serializable event carrying a workspace id; handling it passes that id straight to the home
 * repository reached through the parser.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class UserWorkspaceAccessLost(
    val workspaceId: Long,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsUserWorkspaceAccessLost(workspaceId)
    }
}
