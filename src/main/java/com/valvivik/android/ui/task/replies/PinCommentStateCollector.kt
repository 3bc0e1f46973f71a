/*
 * Tracks a pin-comment request in the view model state. Loading raises isLoading. Success lowers
 * it. Error lowers it and stores errorType. The pinned Comment returned on Success is not used.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PinCommentStateCollector(private val viewModel: CommentRepliesViewModel) :
    FlowCollector<Resource<Comment>> {

    override suspend fun emit(value: Resource<Comment>) {
        when (value) {
            is Resource.Error -> {
                // errorType is written only here, so later Loading or Success emissions keep the
                // previous error in state.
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
