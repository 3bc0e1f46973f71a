package com.valvivik.android.data.model.board

import com.valvivik.android.data.model.board.board_view.BoardViewVisibility

/**
 * A new view of a board: its title, type ("TABLE", "KANBAN") and who sees it.
 */
data class CreateBoardViewReq(
    val title: String,
    val type: String,
    val visibility: BoardViewVisibility,
)
