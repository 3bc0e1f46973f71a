/*
 * Marks the view model's board as deleted and not archived when the reported id matches it; null
 * ids are ignored.
 */
package com.valvivik.android.ui.task.subitems

import kotlinx.coroutines.flow.update

internal class BoardFlagResetCollector(
    private val viewModel: SubitemsViewModel,
) {
    suspend operator fun invoke(boardId: Long?) {
        if ((boardId != null) && (boardId == viewModel.boardId)) {
            // Archived is cleared here so a deleted board is not also shown as archived.
            viewModel._stateFlow.update { s -> s.copy(boardDeleted = true, boardArchived = false) }
        }
    }
}
