/*
 * Marks the board archived and not deleted only when the given id equals boardId; any other id,
 * null included, changes nothing.
 */
package com.valvivik.android.ui.board

import kotlinx.coroutines.flow.update

internal suspend fun BoardViewModel.handleBoardArchived(onBoardArchived: Long?) {
    when (onBoardArchived) {
        boardId -> {
            _stateFlow.update {
                it.copy(
                    boardArchived = true,
                    boardDeleted = false
                )
            }
        }

        else -> { /* no-op */ }
    }
}
