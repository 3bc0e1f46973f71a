/*
 * Handles the result of trashing a group. Error stores its error type in screen state, Success
 * sends a one-off snackbar event, and Loading does nothing.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.flow.update

class DeleteGroupResultHandler(private val viewModel: SubitemsViewModel) {
    suspend operator fun invoke(resource: Resource<Unit>) {
        when (resource) {
            is Resource.Loading -> {}

            is Resource.Error -> {
                viewModel._stateFlow.update {
                    it.copy(
                        errorType = resource.errorType,
                    )
                }
            }

            is Resource.Success -> {
                // The message goes out as an event through send rather than as a state update;
                // send is a suspending call, which is why invoke is marked suspend.
                viewModel._eventFlow.send(
                    SubitemsViewModel.UIEvent.ShowSnackbarMessage(
                        UIText.StringResource(R.string.group_trashed_snack)
                    )
                )
            }
        }
    }
}
