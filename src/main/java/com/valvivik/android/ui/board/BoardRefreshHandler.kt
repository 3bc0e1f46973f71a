/*
 * Clears both the archived and deleted flags when the refreshed id equals boardId, undoing either
 * event; any other id, null included, is ignored.
 */
package com.valvivik.android.ui.board

import kotlinx.coroutines.flow.update

internal suspend fun BoardViewModel.handleBoardRefresh(onBoardRefreshed: Long?) {
    when (onBoardRefreshed) {
        boardId -> {
            _stateFlow.update {
                it.copy(
                    boardArchived = false,
                    boardDeleted = false
                )
            }
        }
        else -> { /* no-op */ }
    }
}
