/*
 * Sends a ColumnsConfigurationUpdateRequest for one view of a board in a space and returns the
 * BoardView the API gives back.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.ColumnsConfigurationUpdateRequest

class UpdateBoardViewColumnsConfigurationResult(
    private val repository: BoardRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val viewId: Long,
    private val boardViewColumnsConfiguration: ColumnsConfigurationUpdateRequest,
) {
    /**
     * The API call is made directly, so its failures reach the caller as exceptions rather than as
     * a Resource.
     */
    suspend operator fun invoke(): BoardView {
        return repository.apiInterface.updateColumnsConfiguration(
            spaceId,
            boardId,
            viewId,
            boardViewColumnsConfiguration,
        )
    }
}
