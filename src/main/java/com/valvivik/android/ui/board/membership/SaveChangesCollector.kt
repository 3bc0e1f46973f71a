/*
 * Collects the status stream of a save request and turns each status into the view model's screen
 * state. Loading turns the progress flag on. An error turns it off and records the error type.
 * Success turns it off and marks the changes as saved.
 */
package com.valvivik.android.ui.board.membership

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.subscription.Subscription
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SaveChangesCollector<T>(
    private val model: BoardMembersFragmentViewModel
) :
    FlowCollector<Resource<List<Subscription>>> {
    override suspend fun emit(resource: Resource<List<Subscription>>) {
        if (resource is Resource.Error) {
            this@SaveChangesCollector.model._stateFlow.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    errorType = resource.errorType
                )
            }
        } else if (resource is Resource.Loading) {
            this@SaveChangesCollector.model._stateFlow.update { currentState ->
                currentState.copy(
                    isLoading = true
                )
            }
        } else if (resource is Resource.Success) {
            // Success also clears an earlier error, so a retried save no longer shows it.
            this@SaveChangesCollector.model._stateFlow.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    savedChanges = true,
                    errorType = null
                )
            }

        }
    }
}
