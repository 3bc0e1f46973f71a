/*
 * Applies the result of unpinning the comment whose id the collector was built with. Loading and
 * Error drive isPageLoading and errorType as the other page actions do. On Success the spinner is
 * cleared and, when data is present, that comment is remembered in latestUnpinnedComment.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UnpinCommentCollector(
    private val model: CommentsViewModel,
    private val commentId: Long,
) : FlowCollector<Resource<Unit>> {
    override suspend fun emit(it: Resource<Unit>) {
        when (it) {
            is Resource.Error -> model._stateFlow.update { cst -> cst.copy(isPageLoading = false, errorType = it.errorType) }
            is Resource.Loading -> model._stateFlow.update { cst -> cst.copy(isPageLoading = true) }
            is Resource.Success -> {
                model._stateFlow.update { cst ->
                    cst.copy(isPageLoading = false)
                }
                if (it.data != null) {
                    // This reads the state after the update above. If no comment has this id, or
                    // the list is null, latestUnpinnedComment becomes null.
                    model.latestUnpinnedComment = (model._stateFlow.value.comments?.find { cmt -> cmt.id == commentId })
                }
            }
        }
    }
}
