/*
 * Turns each state of an archive request into subitems screen state. Loading raises the loading
 * flag; Success lowers it and posts a message naming the archived entity; Error lowers it and
 * records the error type. It writes the view model's state flow directly and builds the message
 * from the view model's entity-name lookup.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.flow.update

class ArchiveItemResultHandler(private val viewModel: SubitemsViewModel) {
    operator fun invoke(
        resource: Resource<Unit>
    ) {
        when (resource) {
            is Resource.Loading -> {
                viewModel._stateFlow.update { uiState -> uiState.copy(loading = true) }
            }

            is Resource.Success -> {
                viewModel._stateFlow.update { uiState -> uiState.copy(loading = false) }
                // Only the first letter is capitalized, so "task" becomes "Task"; a null name
                // falls through to the default archived message below.
                val capItemName = viewModel.getChildEntityName()?.replaceFirstChar { it.uppercase() }
                viewModel.setMessage(
                    capItemName?.let { UIText.StringResource(R.string.item_archived_snack, it) }
                        ?: UIText.StringResource(R.string.subitem_archived_snack_default))
            }

            is Resource.Error -> {
                // Clears loading so a failed archive leaves no spinner behind.
                viewModel._stateFlow.update {
                    it.copy(
                        loading = false,
                        errorType = resource.errorType,
                    )
                }
            }
        }
    }
}
