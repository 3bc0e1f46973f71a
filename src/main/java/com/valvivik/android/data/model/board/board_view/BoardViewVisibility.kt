package com.valvivik.android.data.model.board.board_view

/**
 * Who may see a board view; BoardView defaults to PUBLIC.
 */
enum class BoardViewVisibility {
    PUBLIC,
    PRIVATE
}
