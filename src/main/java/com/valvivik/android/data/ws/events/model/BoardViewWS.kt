package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import kotlinx.serialization.Serializable

/**
 * The changed properties of a board view in BOARD_VIEW_UPDATE; a field left out of the payload is
 * null and keeps the current value.
 */
@Serializable
data class BoardViewWS(
    val title: String? = null,
    val createdById: Long? = null,
    val defaultBoardView: Boolean? = null,
    val visibility: BoardViewVisibility? = null,
    @Serializable(with = BoardViewConfigurationWSSerializer::class)
    val config: BoardViewConfigurationWS? = null
)
