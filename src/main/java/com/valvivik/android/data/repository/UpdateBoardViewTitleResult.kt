/*
 * Binds the space, board and view ids and a title request at construction, so a later suspend
 * invoke() sends them in one API call.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewTitleUpdateRequest

internal class UpdateBoardViewTitleResult(
    private val repository: BoardRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val viewId: Long,
    private val boardViewTitle: BoardViewTitleUpdateRequest
) {

    /**
     * Returns the BoardView from the API call, passing viewId as boardViewId.
     */
    suspend operator fun invoke(): BoardView = repository.apiInterface.setBoardViewTitle(
        spaceId = spaceId,
        boardId = boardId,
        boardViewId = viewId,
        boardViewTitleUpdateRequest = boardViewTitle
    )

}
