/*
 * Maps the result of restoring a board onto the screen state. Loading sets isLoading, and Success
 * clears it together with boardArchived and boardDeleted, so the board is shown as active again.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardResponse
import kotlinx.coroutines.flow.updateAndGet

internal fun BoardViewModel.handleRestoreBoardResult(result: Resource<BoardResponse>) {
    when (result) {
        is Resource.Loading ->
            _stateFlow.updateAndGet {
                it.copy(
                    isLoading = true,
                )
            }
        is Resource.Success ->
            _stateFlow.updateAndGet {
                // Success does not clear isRefreshing or an earlier errorType; only the Error
                // branch resets isRefreshing.
                it.copy(
                    isLoading = false,
                    boardArchived = false,
                    boardDeleted = false,
                )
            }
        is Resource.Error ->
            _stateFlow.updateAndGet {
                // On failure isRefreshing and isLoading are reset and the error is recorded.
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    errorType = result.errorType,
                )
            }
    }
}
