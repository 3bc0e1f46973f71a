/*
 * Applies the result of duplicating a board view: an error clears loading and stores the error
 * type. Success publishes the returned copy on the board-view-changed flow.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.board_view.BoardView
import kotlinx.coroutines.flow.update

internal fun BoardViewModel.duplicateBoardViewResult(resource: Resource<BoardView>) {
    when (resource) {
        is Resource.Error -> {
            _stateFlow.update {
                it.copy(
                    isLoading = false,
                    errorType = resource.errorType,
                )
            }
        }
        is Resource.Loading -> Unit
        is Resource.Success -> {
            // Null data leaves the flow's current value unchanged.
            resource.data?.let { _boardViewChangedFlow.value = it }
        }
    }
}
