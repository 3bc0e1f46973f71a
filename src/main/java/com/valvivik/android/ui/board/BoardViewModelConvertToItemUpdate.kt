/*
 * Sends an item update through the view model's itemRepository, using the view model's space and
 * board ids, then watches the returned flow in the caller's scope. Only errors are reflected, by
 * storing their type in _stateFlow, and isLoading is not touched.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.item.ItemUpdateReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

internal class BoardViewModelConvertToItemUpdate(
    private val viewModel: BoardViewModel,
    private val itemGroupId: Long,
    private val newRanking: String,
    private val itemTitle: String,
    private val itemId: Long,
) {
    /**
     * launchIn starts collection and returns without waiting for the update. The collection lives
     * as long as the given scope and is cancelled with it.
     */
    suspend fun run(scope: CoroutineScope) {
        viewModel.itemRepository
            .updateItem(
                spaceId = viewModel.spaceId,
                boardId = viewModel.boardId,
                itemId = itemId,
                itemUpdateReq =
                    ItemUpdateReq(
                        itemGroupId,
                        newRanking,
                        itemTitle,
                        null,
                    ),
            )
            .onEach { resource ->
                when (resource) {
                    is Resource.Error ->
                        viewModel._stateFlow.update { it.copy(errorType = resource.errorType) }
                    is Resource.Loading -> Unit
                    is Resource.Success -> Unit
                }
            }
            .launchIn(scope)
    }
}
