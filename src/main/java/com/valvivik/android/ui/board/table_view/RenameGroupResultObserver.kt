/*
 * Copies a failed group rename's error type into the table view model's state flow; a null or
 * non-error resource leaves the state unchanged.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemGroup
import kotlinx.coroutines.flow.update

internal fun TableViewModel.observeRenameGroupResult(resource: Resource<ItemGroup?>?) {

    when (resource) {
        is Resource.Error -> {
            _stateFlow.update {
                it.copy(errorType = resource.errorType)
            }
        }
        else -> {}
    }
}
