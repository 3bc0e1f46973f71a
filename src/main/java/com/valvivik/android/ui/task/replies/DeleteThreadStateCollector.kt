/*
 * Follows a delete-thread request and writes only its progress and failure into the view model's
 * state. Any earlier errorType is kept on Loading and Success.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DeleteThreadStateCollector(private val viewModel: CommentRepliesViewModel) :
    FlowCollector<Resource<Unit>> {

    override suspend fun emit(value: Resource<Unit>) {
        when (value) {
            is Resource.Error -> {
                // Clearing isLoading together with setting errorType in one copy means no observer
                // sees the spinner still running alongside the error.
                viewModel._stateFlow.update { state ->
                    state.copy(isLoading = false, errorType = value.errorType)
                }
            }

            is Resource.Loading -> viewModel._stateFlow.update { state ->
                state.copy(isLoading = true)
            }

            is Resource.Success -> viewModel._stateFlow.update { state ->
                state.copy(isLoading = false)
            }
        }

    }
}
