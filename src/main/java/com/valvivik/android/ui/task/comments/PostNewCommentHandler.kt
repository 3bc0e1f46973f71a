/*
 * Tracks posting a new comment: Loading and Error drive isPostingComment, and Error also records
 * its errorType. On Success, the returned comment is looked up by id in the state the caller
 * passes in. Only once it is found does the handler scroll to it, clear the flag and cancel the
 * scope it was given.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update

internal class PostNewCommentHandler(
    private val model: CommentsViewModel,
    private val scope: CoroutineScope,
) {
    fun handle(
        it: Resource<Comment>,
        state: CommentsFragmentState,
    ) {
        when (it) {
            is Resource.Error -> model._stateFlow.update { cst -> cst.copy(isPostingComment = false, errorType = it.errorType) }
            is Resource.Loading -> model._stateFlow.update { cst -> cst.copy(isPostingComment = true) }
            is Resource.Success -> {
                // With no comment list there is nowhere to scroll, so the result is dropped and
                // isPostingComment keeps its value.
                val comments = state.comments ?: return
                val index = comments.indexOfFirst { comment -> comment.id == it.data?.id }
                // If the comment is not in the list yet, nothing changes. For example, ids [5, 9]
                // with a result id of 9 give index 1, so the view scrolls to position 1.
                if (index != -1) {
                    model.setScrollToPosition(index)
                    model._stateFlow.update { cst -> cst.copy(isPostingComment = false) }
                    scope.cancel()
                }
            }
        }
    }
}
