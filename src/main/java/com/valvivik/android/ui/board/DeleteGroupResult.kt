/*
 * Applies the result of deleting a group to the view model: an error clears loading and stores its
 * error type, success shows the group-trashed message, and loading is ignored.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.flow.update

internal fun BoardViewModel.deleteGroupResult(resource: Resource<Unit>) {
    when (resource) {
        is Resource.Error -> {
            _stateFlow.update {
                it.copy(
                    isLoading = false,
                    errorType = resource.errorType,
                )
            }
        }
        is Resource.Loading -> {
        }
        is Resource.Success -> {
            setMessage(UIText.StringResource(R.string.group_trashed_snack))
        }
    }
}
