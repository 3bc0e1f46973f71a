/*
 * Maps each Resource from a thread deletion onto the view model's state. Loading turns
 * isPageLoading on, while Success and Error turn it off, and Error also records its errorType. The
 * comment list itself is left unchanged.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DeleteThreadCollector(private val model: CommentsViewModel) : FlowCollector<Resource<Unit>> {
    override suspend fun emit(it: Resource<Unit>) {
        when (it) {
            is Resource.Error -> model._stateFlow.update { cst -> cst.copy(isPageLoading = false, errorType = it.errorType) }
            is Resource.Loading -> model._stateFlow.update { cst -> cst.copy(isPageLoading = true) }
            is Resource.Success -> model._stateFlow.update { cst -> cst.copy(isPageLoading = false) }
        }
    }
}
