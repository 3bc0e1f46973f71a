/*
 * Turns each stage of a post-new-reply request into screen state. Loading sets isLoading. An error
 * clears it and stores errorType. Success clears it and points scrollToPosition at the new
 * comment.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import kotlinx.coroutines.flow.update

internal fun CommentRepliesViewModel.onPostNewReplyResult(resource: Resource<Comment>) {
    when (resource) {
        is Resource.Error -> {
            _stateFlow.update { state ->
                state.copy(isLoading = false, errorType = resource.errorType)
            }
        }

        is Resource.Loading -> {
            _stateFlow.update { state ->
                state.copy(isLoading = true)
            }
        }

        is Resource.Success -> {
            _stateFlow.update { state ->
                state.copy(isLoading = false)
            }
            // A null comment, or an index of -1 from getCommentIndex, leaves scrollToPosition
            // unchanged.
            resource.data?.let { comment ->
                val commentIndex = getCommentIndex(comment)
                if (commentIndex != -1) {
                    scrollToPosition = commentIndex
                }
            }
        }
    }
}
