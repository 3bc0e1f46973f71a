/*
 * Serializable event carrying one workspace id; handling it passes that id to the home
 * repository's wsOrgWorkspaceDelete, reached through the given EventParser.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgWorkspaceDelete(
    val workspaceId: Long
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsOrgWorkspaceDelete(
            workspaceId = workspaceId
        )
    }
}
