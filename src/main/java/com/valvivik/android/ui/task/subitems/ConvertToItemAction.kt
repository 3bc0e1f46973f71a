/*
 * Moves a subitem up to a top-level item by sending an update with the stored group, ranking and
 * title and no parent. All inputs are fixed when the action is built. Invoking it launches the
 * repository flow in the given scope, so the call returns before the request finishes. Success
 * posts a message naming both the subitem and its parent entity, and Error stores the error type
 * in the view model's state.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class ConvertToItemAction(
    private val itemGroupId: Long,
    private val newRanking: String,
    private val itemTitle: String,
    private val viewModel: SubitemsViewModel,
    private val itemId: Long,
) {
    /**
     * Although marked suspend, this only builds the request and starts collection; results are
     * handled later by the onEach block as the flow emits them.
     */
    suspend operator fun invoke(viewModelScope: CoroutineScope) {
        // Group, ranking and title go in with parentId null, which makes the subitem a top-level item.
        val body = ItemUpdateReq(
            itemGroupId = itemGroupId,
            ranking = newRanking,
            title = itemTitle,
            parentId = null
        )

        // The converted subitem does not take the opened item's place in the item flow.
        viewModel.itemRepository.updateItem(
            spaceId = viewModel.spaceId,
            boardId = viewModel.boardId,
            itemId = itemId,
            itemUpdateReq = body,
            updateItemFlow = false
        ).onEach { resource ->
            when (resource) {
                is Resource.Success -> {
                    // Both names must be non-null for the specific message; if either lookup
                    // returns null, the whole chain is null and the default converted message is
                    // used.
                    viewModel.setMessage(viewModel.getChildEntityName()?.let { itemName ->
                        viewModel.getEntityName()?.let { parentName ->
                            UIText.StringResource(
                                R.string.subitem_converted_to_item,
                                itemName,
                                parentName
                            )
                        }
                    } ?: UIText.StringResource(R.string.subitem_converted_to_item_default))
                }
                is Resource.Error -> {
                    viewModel._stateFlow.update {
                        it.copy(
                            errorType = resource.errorType,
                        )
                    }
                }

                is Resource.Loading -> {
                }
            }
        }.launchIn(viewModelScope)

    }
}
