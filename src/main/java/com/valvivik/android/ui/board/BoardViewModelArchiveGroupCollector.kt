/*
 * Applies each result of archiving a group. Errors go into the view model's _stateFlow, while
 * success shows a snack message through setMessage instead of changing state.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.R
import com.valvivik.android.data.model.Resource
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.flow.update

internal class BoardViewModelArchiveGroupCollector(
    private val viewModel: BoardViewModel,
) {
    suspend fun collect(resource: Resource<Unit>) {
        // Only the error branch resets isLoading; success leaves it as it was.
        when (resource) {
            is Resource.Error ->
                viewModel._stateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
            is Resource.Loading -> Unit
            is Resource.Success ->
                viewModel.setMessage(
                    UIText.StringResource(R.string.group_archived_snack),
                )
        }
    }
}
