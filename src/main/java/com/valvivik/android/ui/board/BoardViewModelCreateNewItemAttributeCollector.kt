/*
 * Applies each result of creating a new item attribute. An error clears isLoading and stores its
 * error type in the view model's _stateFlow, while the ItemAttribute delivered on success is not
 * used here.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemAttribute
import kotlinx.coroutines.flow.update

internal class BoardViewModelCreateNewItemAttributeCollector(
    private val viewModel: BoardViewModel,
) {
    suspend fun collect(resource: Resource<ItemAttribute>) {
        when (resource) {
            is Resource.Error ->
                viewModel._stateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
            is Resource.Loading -> Unit
            is Resource.Success -> Unit
        }
    }
}
