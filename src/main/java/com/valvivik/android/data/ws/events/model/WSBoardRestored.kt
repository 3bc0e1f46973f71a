/*
 * Decodes a board-restore event payload; the JSON key workspaceId is read into spaceId.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WSBoardRestored(
    val id: Long,
    @SerialName("workspaceId")
    val spaceId: Long
)
