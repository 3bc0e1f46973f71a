/*
 * Marks the view model's board as archived and not deleted when the reported id matches it.
 */
package com.valvivik.android.ui.task.subitems

import kotlinx.coroutines.flow.update

internal class BoardFlagSetCollector(
    private val viewModel: SubitemsViewModel,
) {
    suspend operator fun invoke(boardId: Long?) {
        if ((boardId != null) && (boardId == viewModel.boardId)) {
            // Deleted is cleared in the same atomic state update.
            viewModel._stateFlow.update { s -> s.copy(boardDeleted = false, boardArchived = true) }
        }
    }
}
