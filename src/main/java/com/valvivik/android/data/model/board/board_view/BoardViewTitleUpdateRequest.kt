/*
 * Request body carrying a board view's new title.
 */
package com.valvivik.android.data.model.board.board_view

data class BoardViewTitleUpdateRequest(val title: String)
