/*
 * Holds one board view as a kotlinx-serialization data class, with its config decoded through its
 * own custom serializer.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import kotlinx.serialization.Serializable

/**
 * Only visibility has a default, so it may be missing from the input and then stays null.
 */
@Serializable
data class BoardView(
    val id: Long,
    val type: String,
    val title: String,
    val ranking: String,
    val createdById: Long?,
    val defaultBoardView: Boolean,
    val visibility: BoardViewVisibility? = null,
    @Serializable(with = BoardViewConfigurationWSSerializer::class)
    val config: BoardViewConfigurationWS?
)
