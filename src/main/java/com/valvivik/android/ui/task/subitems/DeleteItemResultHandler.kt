/*
 * Maps each state of a subitem delete request onto screen state, in the same way as the archive
 * handler but with trash messages. Loading raises the loading flag, Success lowers it and posts a
 * message, and Error lowers it and records the error type.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.flow.update

class DeleteItemResultHandler(private val viewModel: SubitemsViewModel) {
    operator fun invoke(
        resource: Resource<Unit>
    ) {
        when (resource) {
            is Resource.Loading -> {
                viewModel._stateFlow.update { uiState -> uiState.copy(loading = true) }
            }

            is Resource.Success -> {
                viewModel._stateFlow.update { uiState -> uiState.copy(loading = false) }
                // A name such as "subtask" becomes "Subtask" for the message text; when the lookup
                // returns null, the default trash message is shown instead.
                val capItemName = viewModel.getChildEntityName()?.replaceFirstChar { it.uppercase() }
                viewModel.setMessage(
                    capItemName?.let { UIText.StringResource(R.string.item_trashed_snack, it) }
                        ?: UIText.StringResource(R.string.subitem_trashed_snack_default))
            }

            is Resource.Error -> {
                // Clears loading so a failed delete leaves no spinner behind.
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
