/*
 * Serializable event whose changedProps WorkspaceInfo is passed on unmodified to the workspace
 * repository when the event is handled.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceUpdate(
    val changedProps: WorkspaceInfo,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.workspaceRepository.wsWorkspaceUpdate(changedProps)
    }
}
