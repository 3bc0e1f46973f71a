/*
 * Reports a failed group rename by storing its error type in the view model's state flow. Loading
 * and success results change nothing.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemGroup
import kotlinx.coroutines.flow.update

internal class SubitemsPreviewRenameGroupHandler(
    private val viewModel: SubitemsPreviewViewModel,
) {

    fun handle(result: Resource<ItemGroup>) {
        when (result) {
            is Resource.Error -> {
                // Unlike in the deletion handlers, isLoading is left as it is here.
                viewModel._stateFlow.update {
                    it.copy(
                        errorType = result.errorType
                    )
                }
            }

            is Resource.Loading -> Unit
            is Resource.Success -> Unit
        }
    }
}
