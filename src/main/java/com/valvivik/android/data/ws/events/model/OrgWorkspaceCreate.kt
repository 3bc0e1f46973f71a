/*
 * Websocket event (deserializable via kotlinx.serialization) carrying a new Workspace. Handling
 * hands it unchanged to the home repository's workspace-create call.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.workspace.Workspace
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgWorkspaceCreate(
    val workspace: Workspace,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsOrgWorkspaceCreate(workspace)
    }
}
