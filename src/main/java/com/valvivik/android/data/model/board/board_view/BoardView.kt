/*
 * Holds one board view's id, title, type and ranking; visibility defaults to PUBLIC and config to
 * null when not passed.
 */
package com.valvivik.android.data.model.board.board_view

data class BoardView(
    val defaultBoardView: Boolean,
    val id: Long,
    val title: String,
    val type: String,
    val ranking: String?,
    val createdById: Long?,
    val visibility: BoardViewVisibility? = BoardViewVisibility.PUBLIC,
    val config: BoardViewConfiguration? = null
)
