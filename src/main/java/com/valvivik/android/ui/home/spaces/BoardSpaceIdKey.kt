/*
 * Returns a board's space id, the first key for sorting boards so they group by space.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.board.BoardResponse

internal object BoardSpaceIdKey : (BoardResponse) -> Long {
  override fun invoke(board: BoardResponse): Long {
    return board.spaceId
  }
}
