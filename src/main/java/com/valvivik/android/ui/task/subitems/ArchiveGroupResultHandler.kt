/*
 * Takes the result of archiving a group. An error stores its error type in the view model state,
 * and loading is ignored. Success sends a snackbar event with the group-archived message through
 * the view model's event flow.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.utils.UIText

import kotlinx.coroutines.flow.update

internal class ArchiveGroupResultHandler(
    private val viewModel: SubitemsViewModel,
) : suspend (Resource<Unit>) -> Unit {
    override suspend fun invoke(resource: Resource<Unit>) {
        when (resource) {
            is Resource.Error -> viewModel._stateFlow.update {
                it.copy(
                    errorType = resource.errorType,
                )
            }

            is Resource.Loading -> {
                // Nothing to do while loading.
            }

            is Resource.Success -> {
                viewModel._eventFlow.send(
                    SubitemsViewModel.UIEvent.ShowSnackbarMessage(
                        UIText.StringResource(R.string.group_archived_snack),
                    ),
                )
            }
        }
    }
}
