/*
 * Handles an attribute-value update status for the table view model: a null status is ignored, an
 * error result copies its error type into the state flow, and any other result changes nothing.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.ItemAttributeValueUpdateStatus
import com.valvivik.android.data.model.board.TaskItem
import kotlinx.coroutines.flow.update

internal fun TableViewModel.observeItemUpdateStatus(status: ItemAttributeValueUpdateStatus?){
    if (status == null) return

    val result: Resource<TaskItem> = status.result
    when (result) {
        is Resource.Error -> {
            _stateFlow.update {
                it.copy(errorType = status.result.errorType)
            }
        }
        else -> {}
    }
}
