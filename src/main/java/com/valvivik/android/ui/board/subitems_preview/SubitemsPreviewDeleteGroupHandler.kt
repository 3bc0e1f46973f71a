/*
 * Applies the result of a group deletion to the view model's state flow, and changes state only
 * when the deletion fails.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.update

internal class SubitemsPreviewDeleteGroupHandler(
    private val viewModel: SubitemsPreviewViewModel,
) {

    fun handle(result: Resource<Unit>) {
        // Loading and success leave the state untouched. An error clears isLoading and stores its
        // errorType for the screen.
        when (result) {
            is Resource.Error -> {
                viewModel._stateFlow.update {
                    it.copy(
                        isLoading = false,
                        errorType = result.errorType
                    )
                }
            }
            is Resource.Loading -> Unit
            is Resource.Success -> Unit
        }
    }
}
