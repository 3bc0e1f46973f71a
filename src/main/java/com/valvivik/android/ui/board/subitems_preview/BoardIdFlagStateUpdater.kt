/*
 * Marks the preview's board as closed and clears isAccessLost, but only for a non-null id equal to
 * model.boardId.
 */
package com.valvivik.android.ui.board.subitems_preview

import kotlinx.coroutines.flow.update

internal class BoardIdFlagStateUpdater(
    private val model: SubitemsPreviewViewModel,
) {
    suspend operator fun invoke(boardId: Long?) {
        if (boardId != null && boardId == model.boardId) {
            model._stateFlow.update { it.copy(isAccessLost = false, isBoardClosed = true) }
        }
    }
}
