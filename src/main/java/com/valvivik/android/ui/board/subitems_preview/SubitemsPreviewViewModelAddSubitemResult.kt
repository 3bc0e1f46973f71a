/*
 * Handles each Resource from adding a subitem: only an Error changes the shared view model, by
 * copying its errorType into _stateFlow, while Loading and Success leave the state as it is.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.TaskItem
import kotlinx.coroutines.flow.update

internal class SubitemsPreviewViewModelAddSubitemResult(private val viewModel: SubitemsPreviewViewModel) {
    /**
     * Called once per emitted Resource, so a later Error overwrites any errorType already in the
     * state.
     */
    suspend operator fun invoke(resource: Resource<TaskItem>) {
        when (resource) {
            is Resource.Error -> {
                // Set Error
                viewModel._stateFlow.update { currentState ->
                    currentState.copy(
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
