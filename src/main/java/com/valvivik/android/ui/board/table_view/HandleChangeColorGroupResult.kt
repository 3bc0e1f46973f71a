/*
 * Handles a group color change result. Only an error changes anything, copying its error type into
 * the state flow; success and loading are ignored.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemGroup
import kotlinx.coroutines.flow.update

internal fun TableViewModel.handleChangeColorGroupResult(resource: Resource<ItemGroup>) {
    when (resource) {
        is Resource.Success -> { }
        is Resource.Error -> {
            _stateFlow.update { state ->
                state.copy(resource.errorType)
            }
        }
        is Resource.Loading -> { }
    }
}
