/*
 * Maps the progress of a comment deletion onto the screen state. Loading sets isLoading, Success
 * clears it, and Error clears it and sets errorType. The comment list is not touched.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.update

internal suspend fun CommentsViewModel.applyDeleteCommentResult(resource: Resource<Unit>){
    if (resource is Resource.Error) {
        _stateFlow.update { state ->
            state.copy(
                isLoading = false,
                errorType = resource.errorType
            )
        }
    } else if (resource is Resource.Loading) {
        _stateFlow.update { state ->
            state.copy(
                isLoading = true
            )
        }
    } else if (resource is Resource.Success) {
        _stateFlow.update { state ->
            state.copy(
                isLoading = false
            )
        }
    }
}
