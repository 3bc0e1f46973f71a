/*
 * Drives the page loader through an item restore: it is shown while loading and hidden on success
 * or failure. A failure also clears isLoading and records the error type. The restored item in a
 * successful result is not read.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.item.ItemExtendedResponse
import kotlinx.coroutines.flow.update

internal class SubitemsPreviewRestoreItemHandler(
    private val viewModel: SubitemsPreviewViewModel,
) {

    fun handle(result: Resource<ItemExtendedResponse>) {
        when (result) {
            is Resource.Error -> {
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
                // Success only hides the loader; unlike item deletion, no event or message is
                // sent.
                viewModel._stateFlow.update {
                    it.copy(
                        showPageLoader = false
                    )
                }
            }
        }
    }
}
