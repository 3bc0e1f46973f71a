/*
 * Handles the result of renaming an item. An Error copies its errorType into the state, while
 * Loading and Success do nothing, so the item itself is not updated here.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.TaskItem
import kotlinx.coroutines.flow.updateAndGet

internal fun BoardViewModel.handleRenameItemResult(result: Resource<TaskItem>) {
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
