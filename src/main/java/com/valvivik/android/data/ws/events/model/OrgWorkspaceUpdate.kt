/*
 * Serializable event carrying changed properties and a workspace id; handling it passes both, as
 * received, to the home repository's wsOrgWorkspaceUpdate through the given EventParser.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class OrgWorkspaceUpdate(
    val changedProps: WorkspaceWS,
    val workspaceId: Long
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsOrgWorkspaceUpdate(
            changedProps = changedProps,
            workspaceId = workspaceId
        )
    }
}
