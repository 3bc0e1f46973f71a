/*
 * Handles each Resource from archiving a group: an Error clears isLoading and stores its errorType
 * in the view model's _stateFlow, while Loading and Success change nothing here.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.update

internal class SubitemsPreviewViewModelArchiveGroupResult(private val viewModel: SubitemsPreviewViewModel) {
    suspend operator fun invoke(resource: Resource<Unit>) {
        // Other flags and data in the state are kept, because copy replaces only the named fields.
        when (resource) {
            is Resource.Error -> {
                // Set Error
                viewModel._stateFlow.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        errorType = resource.errorType,
                    )
                }
            }
            is Resource.Loading -> {
                // no-op
            }
            is Resource.Success -> {
                // no-op
            }
        }
    }
}
