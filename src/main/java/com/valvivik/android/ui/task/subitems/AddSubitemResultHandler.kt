/*
 * Takes the result of adding a subitem and, only on error, copies its error type into the view
 * model state. Loading and success results leave state unchanged.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.TaskItem

import kotlinx.coroutines.flow.update

internal class AddSubitemResultHandler(
    private val viewModel: SubitemsViewModel,
) : suspend (Resource<TaskItem>) -> Unit {
    override suspend fun invoke(resource: Resource<TaskItem>) {
        when (resource) {
            is Resource.Error -> viewModel._stateFlow.update {
                it.copy(
                    errorType = resource.errorType,
                )
            }

            is Resource.Loading -> {
                // Nothing to do while loading.
            }

            is Resource.Success -> {}
        }
    }
}
