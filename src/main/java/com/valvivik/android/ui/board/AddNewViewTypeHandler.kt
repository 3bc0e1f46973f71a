/*
 * Handles the result of adding a board view: loading is ignored, an error clears the loading flag
 * and records the error type, and a successful non-null view is written to the view-changed flow.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.board_view.BoardView
import kotlinx.coroutines.flow.update

internal suspend fun BoardViewModel.handleNewViewType(it: Resource<BoardView>) {
    when (it) {
        is Resource.Loading -> return
        is Resource.Error -> {
            _stateFlow.update { state ->
                state.copy(
                    isLoading = false,
                    errorType = it.errorType
                )
            }
        }

        is Resource.Success -> {
            it.data?.let { boardViewResponse ->
                _boardViewChangedFlow.value = boardViewResponse
            }
        }
    }
}
