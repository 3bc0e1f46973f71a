/*
 * Returns a board's space id; the same mapping as BoardSpaceIdKey, for sorting boards.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.board.BoardResponse

internal object SpaceClickedBoardIdKey : (BoardResponse) -> Long {
  override fun invoke(board: BoardResponse): Long {
    return board.spaceId
  }
}
