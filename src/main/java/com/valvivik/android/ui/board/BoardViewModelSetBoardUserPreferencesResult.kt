/*
 * Applies the result of saving a board user preference. On Success, the boardViewId and favourite
 * passed in go to updateCurrentBoardView, so the view changes only after a Success result. On
 * Error, isRefreshing is cleared and errorType is stored, and Loading is ignored.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import kotlinx.coroutines.flow.updateAndGet

internal fun BoardViewModel.handleSetBoardUserPreferencesResult(
    boardViewId: Long,
    favourite: Boolean,
    result: Resource<BoardUserPreferencesResponse>,
) {
    when (result) {
        is Resource.Loading -> {}
        is Resource.Success -> updateCurrentBoardView(boardViewId, favourite)
        is Resource.Error ->
            _stateFlow.updateAndGet {
                it.copy(
                    isRefreshing = false,
                    errorType = result.errorType,
                )
            }
    }
}
