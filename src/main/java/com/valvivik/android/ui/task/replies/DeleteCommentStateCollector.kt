/*
 * Mirrors a delete-comment request's Resource stream into the shared view model state. Loading
 * sets isLoading. Success clears it. Error clears it and records errorType.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DeleteCommentStateCollector(private val viewModel: CommentRepliesViewModel) :
    FlowCollector<Resource<Unit>> {

    override suspend fun emit(value: Resource<Unit>) {
        when (value) {
            is Resource.Error -> {
                // update may rerun this lambda if another writer changes the state, so the copy
                // must have no side effects.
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
