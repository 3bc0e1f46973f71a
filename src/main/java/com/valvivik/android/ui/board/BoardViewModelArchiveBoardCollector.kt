/*
 * Applies each emitted result of archiving the board to the view model's shared _stateFlow.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.update

internal class BoardViewModelArchiveBoardCollector(
    private val viewModel: BoardViewModel,
) {
    suspend fun collect(resource: Resource<Unit>) {
        // Loading leaves state untouched, and success only sets boardArchived without touching
        // isLoading; only an error clears isLoading.
        when (resource) {
            is Resource.Error ->
                viewModel._stateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
            is Resource.Loading -> Unit
            is Resource.Success ->
                viewModel._stateFlow.update { it.copy(boardArchived = true) }
        }
    }
}
