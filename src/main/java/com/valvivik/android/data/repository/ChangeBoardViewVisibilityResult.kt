/*
 * Forwards a board view visibility change to apiInterface; any result is discarded and exceptions
 * reach the caller.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.board_view.BoardViewVisibility

suspend fun BoardRepository.changeBoardViewVisibilityResult(
    spaceId: Long,
    boardId: Long,
    boardViewId:Long,
    visibility: BoardViewVisibility
){
    apiInterface.changeBoardViewVisibility(spaceId, boardId, boardViewId, visibility)
}
