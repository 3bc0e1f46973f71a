/*
 * Resets both isBoardClosed and isAccessLost to false when a non-null board id equals
 * model.boardId; other ids leave state untouched.
 */
package com.valvivik.android.ui.board.subitems_preview

import kotlinx.coroutines.flow.update

internal class BoardIdStateClearer(
    private val model: SubitemsPreviewViewModel,
) {
    suspend operator fun invoke(boardId: Long?) {
        if (boardId != null && boardId == model.boardId) {
            model._stateFlow.update { it.copy(isBoardClosed = false, isAccessLost = false) }
        }
    }
}
