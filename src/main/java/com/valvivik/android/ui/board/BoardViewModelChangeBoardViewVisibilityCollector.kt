/*
 * Handles results of changing a board view's visibility. Only an error has an effect, clearing
 * isLoading and storing its error type in the view model's _stateFlow; loading and success are
 * ignored.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.update

internal class BoardViewModelChangeBoardViewVisibilityCollector(
    private val viewModel: BoardViewModel,
) {
    suspend fun collect(resource: Resource<Unit>) {
        when (resource) {
            is Resource.Error ->
                viewModel._stateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
            is Resource.Loading -> Unit
            is Resource.Success -> Unit
        }
    }
}
