/*
 * Marks the board as deleted in the view model's state when the changed folder is the one the view
 * model holds.
 */
package com.valvivik.android.ui.task.subitems

import kotlinx.coroutines.flow.update

internal class FolderChangedCollector(
    private val viewModel: SubitemsViewModel,
) {
    suspend operator fun invoke(folderId: Long?) {
        // Nothing happens if either id is null, and the archived flag is left unchanged.
        if ((viewModel.folderId != null) && (folderId != null) && (folderId == viewModel.folderId)) {
            viewModel._stateFlow.update { s -> s.copy(boardDeleted = true) }
        }
    }
}
