/*
 * Turns each stage of an item deletion into page-loader changes on the view model's state and, on
 * success, into a one-off event. The handler is built for one itemId. It compares that id with the
 * preview's own itemId to choose between closing the preview and showing a snackbar. handle
 * suspends because events are sent through the view model.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.utils.UIText
import java.util.Locale
import kotlinx.coroutines.flow.update

internal class SubitemsPreviewDeleteItemHandler(
    private val viewModel: SubitemsPreviewViewModel,
    private val itemId: Long,
) {

    suspend fun handle(result: Resource<Unit>) {
        when (result) {
            is Resource.Error -> {
                // A failure hides the page loader and also clears isLoading, so the screen does
                // not stay blocked.
                viewModel._stateFlow.update {
                    it.copy(
                        isLoading = false,
                        errorType = result.errorType,
                        showPageLoader = false
                    )
                }
            }
            is Resource.Loading -> {
                viewModel._stateFlow.update {
                    it.copy(
                        showPageLoader = true
                    )
                }
            }
            is Resource.Success -> {
                // The loader is hidden before any event is sent, on both branches below.
                viewModel._stateFlow.update {
                    it.copy(
                        showPageLoader = false
                    )
                }
                // Deleting the item shown in this preview closes it; otherwise a snackbar is shown
                if (itemId == viewModel.itemId) {
                    viewModel._eventsFlow.send(SubitemsPreviewViewModel.UIEvent.UserDeletedItem)
                } else {
                    val childEntityName = viewModel.childEntityName
                    if (childEntityName != null) {
                        // Locale.ROOT keeps the capitalisation independent of the device language;
                        // for example, "task" becomes "Task".
                        val entityName = childEntityName.replaceFirstChar { str ->
                            str.uppercase(Locale.ROOT)
                        }
                        viewModel.setMessageEvent(
                            UIText.StringResource(R.string.item_trashed_snack, entityName)
                        )
                    } else {
                        // Without a child entity name, a generic message replaces the named one.
                        viewModel.setMessageEvent(
                            UIText.StringResource(R.string.subitem_trashed_snack_default)
                        )
                    }
                }
            }
        }
    }
}
