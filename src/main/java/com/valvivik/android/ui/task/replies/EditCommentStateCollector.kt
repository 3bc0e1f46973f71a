/*
 * Reflects an edit-comment request in the screen state. It changes only isLoading and, on failure,
 * errorType. The edited Comment carried by Success is not read here, so the comment list is left
 * as it is.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class EditCommentStateCollector(private val viewModel: CommentRepliesViewModel) :
    FlowCollector<Resource<Comment>> {

    override suspend fun emit(value: Resource<Comment>) {
        when (value) {
            is Resource.Error -> {
                // Both fields change in a single atomic update, so loading and error never
                // disagree mid-write.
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
