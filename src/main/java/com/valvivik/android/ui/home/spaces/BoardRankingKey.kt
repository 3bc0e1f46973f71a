/*
 * Returns a board's nullable ranking, the second key when sorting boards.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.board.BoardResponse

internal object BoardRankingKey : (BoardResponse) -> String? {
  override fun invoke(board: BoardResponse): String? {
    return board.ranking
  }
}
