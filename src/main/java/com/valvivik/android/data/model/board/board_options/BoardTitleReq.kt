/*
 * Request body carrying a board's new title.
 */
package com.valvivik.android.data.model.board.board_options

data class BoardTitleReq(val title: String)
