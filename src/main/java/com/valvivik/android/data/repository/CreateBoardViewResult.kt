/*
 * Passes a board view creation request to apiInterface and returns the BoardView it produces,
 * unchanged; callable only from coroutines.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.CreateBoardViewReq
import com.valvivik.android.data.model.board.board_view.BoardView

suspend fun BoardRepository.createBoardViewResult(
    spaceId: Long,
    boardId: Long,
    createBoardViewReq: CreateBoardViewReq
): BoardView = apiInterface.createBoardView(spaceId, boardId, createBoardViewReq)
