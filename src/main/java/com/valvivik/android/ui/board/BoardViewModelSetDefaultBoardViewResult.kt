/*
 * Applies the result of making a board view the default. Success calls updateCurrentBoardView with
 * only the boardViewId, Error clears isRefreshing and records errorType, and Loading changes
 * nothing.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.updateAndGet

internal fun BoardViewModel.handleSetDefaultBoardViewResult(
    boardViewId: Long,
    result: Resource<Unit>,
) {
    when (result) {
        is Resource.Loading -> {}
        is Resource.Success -> updateCurrentBoardView(boardViewId)
        is Resource.Error ->
            _stateFlow.updateAndGet {
                it.copy(
                    isRefreshing = false,
                    errorType = result.errorType,
                )
            }
    }
}
