/*
 * Turns each Resource from a pin request into page-level state. Loading sets isPageLoading,
 * Success and Error clear it, and Error also stores its errorType. The pinned comment in a Success
 * is not read, so the comment list stays as it is.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PinCommentCollector(private val model: CommentsViewModel) : FlowCollector<Resource<Comment>> {
    override suspend fun emit(it: Resource<Comment>) {
        when (it) {
            is Resource.Error -> model._stateFlow.update { cst -> cst.copy(isPageLoading = false, errorType = it.errorType) }
            is Resource.Loading -> model._stateFlow.update { cst -> cst.copy(isPageLoading = true) }
            is Resource.Success -> model._stateFlow.update { cst ->
                cst.copy(isPageLoading = false)
            }
        }
    }
}
