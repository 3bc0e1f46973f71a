/*
 * Moves an item into the group itemGroupId, at ranking newRanking and with title itemTitle,
 * through the view model's itemRepository.updateItem, then reports the result. The constructor
 * fixes the request values. invoke builds the request, starts collecting the update flow in the
 * given scope and returns without waiting for it. An Error is copied into _stateFlow. A Success
 * posts a snack message whose text depends on which entity names the view model holds.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

internal class SubitemsPreviewViewModelConvertToItemLauncher(
    private val itemGroupId: Long,
    private val newRanking: String,
    private val itemTitle: String,
    private val viewModel: SubitemsPreviewViewModel,
    private val itemId: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The arguments are passed by position, so their order must follow ItemUpdateReq's
        // parameter order.
        val req =
            ItemUpdateReq(
                itemGroupId,
                newRanking,
                itemTitle,
                null,
            )
        // launchIn returns at once, and the collection lives only as long as scope.
        viewModel.itemRepository.updateItem(
            viewModel.spaceId,
            viewModel.boardId,
            itemId,
            req,
        ).onEach { resource ->
            when (resource) {
                is Resource.Error -> {
                    // Only errorType changes; loading flags are left as they are.
                    viewModel._stateFlow.update { currentState ->
                        currentState.copy(
                            errorType = resource.errorType,
                        )
                    }
                }
                is Resource.Loading -> {
                    // no-op
                }
                is Resource.Success -> {
                    val childEntity = viewModel.childEntityName
                    if (childEntity != null) {
                        // The detailed message needs both names and passes them unchanged, without
                        // capitalising them; if either name is missing, the default text is used.
                        val parentEntity = viewModel.entityName
                        if (parentEntity != null) {
                            viewModel.setMessageEvent(
                                UIText.StringResource(
                                    R.string.subitem_converted_to_item,
                                    childEntity,
                                    parentEntity,
                                ),
                            )
                        } else {
                            viewModel.setMessageEvent(
                                UIText.StringResource(
                                    R.string.subitem_converted_to_item_default,
                                ),
                            )
                        }
                    } else {
                        // The same default text covers a missing child name, even when a parent
                        // name is present.
                        viewModel.setMessageEvent(
                            UIText.StringResource(
                                R.string.subitem_converted_to_item_default,
                            ),
                        )
                    }
                }
            }
        }.launchIn(scope)
    }
}
