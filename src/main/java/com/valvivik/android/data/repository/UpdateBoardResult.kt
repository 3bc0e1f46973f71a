/*
 * Sends a BoardUpdateReq for one board in a space through the repository's setBoard call and
 * returns the BoardResponse; no local data source is written here.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.board_options.BoardUpdateReq

class UpdateBoardResult(
    private val repository: BoardRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val board: BoardUpdateReq,
) {
    suspend operator fun invoke(): BoardResponse {
        return repository.apiInterface.setBoard(
            spaceId,
            boardId,
            board,
        )
    }
}
