/*
 * Applies the result of deleting a board view: an error clears loading and stores the error type.
 * Success publishes the board's default view on the board-view-changed flow.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.update

internal fun BoardViewModel.deleteBoardViewResult(response: Resource<Unit>) {
    when (response) {
        is Resource.Error -> {
            _stateFlow.update {
                it.copy(
                    isLoading = false,
                    errorType = response.errorType,
                )
            }
        }

        is Resource.Loading -> Unit
        is Resource.Success -> {
            // A success with null data changes nothing.
            response.data ?: return
            // Fall back to the default board view once the current one is gone
            _boardViewChangedFlow.value =
                _boardFlow.value
                    ?.boardViews
                    ?.find { it.id == defaultBoardViewOptionId }
        }
    }
}
