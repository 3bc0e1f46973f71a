/*
 * Applies each result of archiving an item or subitem, with isSubitem fixed at construction
 * choosing which. Errors go into the view model's _stateFlow. On success a snack message is built
 * from the view model's entity name for that level, falling back to a default text when the name
 * is null.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.flow.update

internal class BoardViewModelArchiveItemCollector(
    private val viewModel: BoardViewModel,
    private val isSubitem: Boolean,
) {
    suspend fun collect(resource: Resource<Unit>) {
        when (resource) {
            is Resource.Error ->
                viewModel._stateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
            is Resource.Loading -> Unit
            is Resource.Success -> {
                // Subitems read childEntityName and top-level items read entityName. Each level
                // has its own default message, but both use item_archived_snack when a name
                // exists.
                if (isSubitem) {
                    // The name's first character is uppercased for the message, so "task" becomes
                    // "Task", and an empty name stays empty.
                    viewModel.childEntityName?.let { entityName ->
                        viewModel.setMessage(
                            UIText.StringResource(
                                R.string.item_archived_snack,
                                entityName.replaceFirstChar { it.uppercase() },
                            ),
                        )
                    } ?: run {
                        viewModel.setMessage(
                            UIText.StringResource(R.string.subitem_archived_snack_default),
                        )
                    }
                } else {
                    viewModel.entityName?.let { entityName ->
                        viewModel.setMessage(
                            UIText.StringResource(
                                R.string.item_archived_snack,
                                entityName.replaceFirstChar { it.uppercase() },
                            ),
                        )
                    } ?: run {
                        viewModel.setMessage(
                            UIText.StringResource(R.string.item_archived_snack_default),
                        )
                    }
                }
            }
        }
    }
}
