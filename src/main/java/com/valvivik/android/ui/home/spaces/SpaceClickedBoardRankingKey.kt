/*
 * Returns a board's nullable ranking; the same mapping as BoardRankingKey, for sorting boards.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.board.BoardResponse

internal object SpaceClickedBoardRankingKey : (BoardResponse) -> String? {
  override fun invoke(board: BoardResponse): String? {
    return board.ranking
  }
}
