package com.valvivik.android.data.model.board.board_view

/**
 * Kinds of board view; TABLE is the only one declared.
 */
enum class BoardViewType {
    TABLE
}
