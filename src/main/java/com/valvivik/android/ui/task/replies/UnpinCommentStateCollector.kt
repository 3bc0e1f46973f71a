/*
 * Follows an unpin request for one commentId. It updates loading and error state, and on a Success
 * that carries data it records in latestUnpinnedComment which comment from the current list was
 * unpinned.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UnpinCommentStateCollector(
    private val viewModel: CommentRepliesViewModel,
    private val commentId: Long
) : FlowCollector<Resource<Unit>> {

    override suspend fun emit(value: Resource<Unit>) {
        when (value) {
            is Resource.Error -> {
                viewModel._stateFlow.update { state ->
                    state.copy(isLoading = false, errorType = value.errorType)
                }
            }

            is Resource.Loading -> viewModel._stateFlow.update { state ->
                state.copy(isLoading = true)
            }

            is Resource.Success -> viewModel._stateFlow.update { state ->
                state.copy(isLoading = false)
            }.also {
                // update returns Unit, so this runs after isLoading is cleared. It reads the
                // current comments and stores null if the list is null or has no comment with that
                // id.
                if (value.data != null) {
                    viewModel.latestUnpinnedComment =
                        viewModel.stateFlow.value.comments?.firstOrNull { comment ->
                            comment.id == commentId
                        }
                }
            }
        }
    }

}
