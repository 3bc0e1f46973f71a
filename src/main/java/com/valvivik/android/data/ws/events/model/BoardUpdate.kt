/*
 * Decodes a board-change event and, when handled, passes the whole decoded object to the board
 * repository reached through the parser.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.BoardConfiguration
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys with defaults may be missing from the input: description then becomes an empty string and
 * folderId becomes -1, and spaceId is read from the workspaceId key.
 */
@Serializable
data class BoardUpdate(
    val title: String?,
    val editPermissionsMode: BoardEditPermissionMode? = null,
    val description: String? = "",
    val kind: BoardKind? = null,
    val hasFeatureConflicts: Boolean?,
    val configuration: BoardConfiguration?,
    val folderId: Long? = -1,
    @SerialName("workspaceId")
    val spaceId: Long?,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // The repository receives nulls and defaults exactly as they were decoded.
        eventParser.boardRepository.wsBoardUpdate(this)
    }
}
