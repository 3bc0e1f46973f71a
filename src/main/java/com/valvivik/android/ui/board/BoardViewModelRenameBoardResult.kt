/*
 * Handles the result of renaming a board. Only an Error changes the state, by storing its
 * errorType; Loading and Success leave the state as it is, and isRefreshing is not reset.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardResponse
import kotlinx.coroutines.flow.updateAndGet

internal fun BoardViewModel.handleRenameBoardResult(result: Resource<BoardResponse>) {
    when (result) {
        is Resource.Loading -> {}
        is Resource.Success -> {}
        is Resource.Error ->
            _stateFlow.updateAndGet {
                it.copy(
                    errorType = result.errorType,
                )
            }
    }
}
