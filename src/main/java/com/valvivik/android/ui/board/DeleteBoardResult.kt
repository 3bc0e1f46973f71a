/*
 * Applies the result of deleting a board to the view model's state flow: an error clears loading
 * and stores the error type, success sets boardDeleted, and loading changes nothing.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.update

internal fun BoardViewModel.deleteBoardResult(response: Resource<Unit>) {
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
            // Success leaves isLoading as it was and only sets the flag.
            _stateFlow.update {
                it.copy(
                    boardDeleted = true,
                )
            }
        }
    }
}
