/*
 * Sets isAccessLost and clears isBoardClosed when a non-null board id equals model.boardId; null
 * or other ids are ignored.
 */
package com.valvivik.android.ui.board.subitems_preview

import kotlinx.coroutines.flow.update

internal class BoardIdStateUpdater(
    private val model: SubitemsPreviewViewModel,
) {
    suspend operator fun invoke(boardId: Long?) {
        if (boardId != null && boardId == model.boardId) {
            model._stateFlow.update { it.copy(isAccessLost = true, isBoardClosed = false) }
        }
    }
}
