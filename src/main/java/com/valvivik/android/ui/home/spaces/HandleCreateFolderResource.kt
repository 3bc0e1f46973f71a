/*
 * Maps a create-folder Resource onto the spaces screen state, the same way as board creation,
 * except that the event carries only the new folder's id.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.space.FolderResponse
import kotlinx.coroutines.flow.update

internal suspend fun SpacesViewModel.handleCreateFolderResource(
    resource: Resource<FolderResponse>,
) {
    when (resource) {
        is Resource.Success -> {
            // Success stops loading. A null id still emits an event, with userCreatedFolder null.
            _spacesFragmentState.update { it.copy(loading = false) }
            _spacesFragmentEvents.send(
                SpacesFragmentEvent(
                    userCreatedFolder = resource.data?.id,
                ),
            )
        }

        is Resource.Error -> {
            // Error ends loading and stores the type.
            _spacesFragmentState.update {
                it.copy(
                    loading = false,
                    errorType = resource.errorType,
                )
            }
        }

        is Resource.Loading -> {
            // Clearing errorType here keeps an error from an earlier request from showing while
            // this one runs.
            _spacesFragmentState.update {
                it.copy(
                    loading = true,
                    errorType = null,
                )
            }
        }
    }
}
