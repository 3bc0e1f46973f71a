/*
 * Flags the board archived when the given id equals folderId; a null id takes the first branch, so
 * it never matches, even if folderId is null.
 */
package com.valvivik.android.ui.board

import kotlinx.coroutines.flow.update

internal suspend fun BoardViewModel.handleFolderBoard(folderId: Long?) {
    when (folderId) {
        null -> { /* no-op */ }
        this.folderId -> {
            _stateFlow.update {
                it.copy(
                    boardArchived = true
                )
            }
        }
    }
}
