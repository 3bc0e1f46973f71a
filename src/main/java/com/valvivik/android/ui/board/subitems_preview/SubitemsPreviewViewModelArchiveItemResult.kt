/*
 * Turns each Resource from archiving one item into state changes and user feedback on the shared
 * view model. Loading raises isItemArchiveLoading, and Error or Success lower it again; Error also
 * clears isLoading and stores the errorType. On Success, the itemId given to the constructor is
 * compared with the view model's own itemId. That comparison picks either the UserArchivedItem
 * event or a snack message naming the entity.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.flow.update

/**
 * itemId is the item that was archived, which may differ from viewModel.itemId, the item being
 * previewed.
 */
internal class SubitemsPreviewViewModelArchiveItemResult(private val viewModel: SubitemsPreviewViewModel, private val itemId: Long) {
    suspend operator fun invoke(resource: Resource<Unit>) {
        when (resource) {
            is Resource.Error -> {
                // Set Error
                viewModel._stateFlow.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        errorType = resource.errorType,
                        isItemArchiveLoading = false,
                    )
                }
            }
            is Resource.Loading -> {
                // Marks an archive as in progress. The error and success branches reset this flag.
                viewModel._stateFlow.update { currentState ->
                    currentState.copy(
                        isItemArchiveLoading = true,
                    )
                }
            }
            is Resource.Success -> {
                // The flag is lowered before any event is sent, so the state no longer shows the
                // archive as running when the UI reacts.
                viewModel._stateFlow.update { currentState ->
                    currentState.copy(
                        isItemArchiveLoading = false,
                    )
                }
                // the previewed item itself was archived
                if (itemId == viewModel.itemId) {
                    // The previewed item gets an event rather than a message, while every other
                    // item gets snack text below.
                    viewModel._eventsFlow.send(
                        SubitemsPreviewViewModel.UIEvent.UserArchivedItem,
                    )
                } else {
                    // Only the first character is upper-cased, e.g. "task" becomes "Task"; a null
                    // childEntityName gives null here.
                    val entityType =
                        viewModel.childEntityName?.replaceFirstChar { it.uppercase() }

                    if (entityType != null) {
                        viewModel.setMessageEvent(
                            UIText.StringResource(
                                R.string.item_archived_snack,
                                entityType,
                            ),
                        )
                    } else {
                        // Without a child entity name the generic text is used, which takes no
                        // format argument.
                        viewModel.setMessageEvent(
                            UIText.StringResource(
                                R.string.subitem_archived_snack_default,
                            ),
                        )
                    }
                }
            }
        }
    }
}
