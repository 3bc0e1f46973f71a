/*
 * Marks the board deleted and not archived when the id equals boardId, so at most one flag is set;
 * other ids are ignored.
 */
package com.valvivik.android.ui.board

import kotlinx.coroutines.flow.update

internal suspend fun BoardViewModel.handleBoardDeleted(onBoardDeleted: Long?) {
    when (onBoardDeleted) {
        boardId -> {
            _stateFlow.update {
                it.copy(
                    boardArchived = false,
                    boardDeleted = true
                )
            }
        }

        else -> { /* no-op */ }
    }
}
