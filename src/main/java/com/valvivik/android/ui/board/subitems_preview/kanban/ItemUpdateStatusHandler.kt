/*
 * Reacts to the outcome of an item attribute value update by copying an Error's errorType into the
 * view model's state flow. A null status, Loading and Success leave the state unchanged.
 */
package com.valvivik.android.ui.board.subitems_preview.kanban

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.ItemAttributeValueUpdateStatus
import kotlinx.coroutines.flow.update

internal class ItemUpdateStatusHandler(private val viewModel: SubitemsPreviewKanbanViewModel) {
    /**
     * Because of operator invoke, callers use an instance like a function, passing the latest
     * status.
     */
    suspend operator fun invoke(itemAttributeUpdateStatus: ItemAttributeValueUpdateStatus?) {
        if (itemAttributeUpdateStatus == null) return
        when (itemAttributeUpdateStatus.result) {
            is Resource.Error -> {
                viewModel._stateFlow.update {
                    it.copy(
                        errorType = itemAttributeUpdateStatus.result.errorType
                    )
                }
            }

            is Resource.Loading -> {}
            is Resource.Success -> {
            }

        }
    }
}
