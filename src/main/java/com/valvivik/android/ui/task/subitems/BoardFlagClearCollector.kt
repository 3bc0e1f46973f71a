/*
 * Clears both the deleted and archived flags in the view model's state when the event names its
 * own board.
 */
package com.valvivik.android.ui.task.subitems

import kotlinx.coroutines.flow.update

internal class BoardFlagClearCollector(
    private val viewModel: SubitemsViewModel,
) {
    suspend operator fun invoke(boardId: Long?) {
        if ((boardId != null) && (boardId == viewModel.boardId)) {
            // update retries the copy atomically, so other state fields changed at the same time
            // are kept.
            viewModel._stateFlow.update { s -> s.copy(boardDeleted = false, boardArchived = false) }
        }
    }
}
