/*
 * Maps a create-board Resource onto the spaces screen state. Loading sets loading and clears any
 * earlier error, Error stops loading and stores its type, and Success stops loading and sends the
 * created board as a one-off event.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardResponse
import kotlinx.coroutines.flow.update

internal suspend fun SpacesViewModel.handleCreateBoardResource(
    resource: Resource<BoardResponse>,
) {
    when (resource) {
        is Resource.Success -> {
            // Success stops loading and emits a one-off event carrying the created board.
            _spacesFragmentState.update { it.copy(loading = false) }
            _spacesFragmentEvents.send(SpacesFragmentEvent(userCreatedBoard = resource.data))
        }

        is Resource.Error -> {
            // Only loading and errorType change, so the spaces and items already shown stay as
            // they are.
            _spacesFragmentState.update {
                it.copy(
                    loading = false,
                    errorType = resource.errorType,
                )
            }
        }

        is Resource.Loading -> {
            _spacesFragmentState.update {
                it.copy(
                    loading = true,
                    errorType = null,
                )
            }
        }
    }
}
