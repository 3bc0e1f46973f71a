/*
 * Tracks a comment edit through isLoadingEditComment: Loading sets it, and Success or Error clears
 * it, with Error also recording its errorType. This is not a FlowCollector, so the caller passes
 * each Resource to handle.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import kotlinx.coroutines.flow.update

internal class EditCommentResultHandler(val model: CommentsViewModel) {
    fun handle(resource: Resource<Comment>) {
        when (resource) {
            is Resource.Error -> model._stateFlow.update { cst ->
                cst.copy(isLoadingEditComment = false, errorType = resource.errorType)
            }
            is Resource.Loading -> model._stateFlow.update { cst -> cst.copy(isLoadingEditComment = true) }
            is Resource.Success -> {
                // Success only clears the flag; the edited comment it carries is not written into
                // the state here.
                model._stateFlow.update { cst -> cst.copy(isLoadingEditComment = false) }
            }
        }
    }
}
