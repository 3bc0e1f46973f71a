/*
 * Sends an error found in each emitted fragment state to the fragment's handler, then resets it in
 * the view model. States that carry no error are ignored.
 */
package com.valvivik.android.ui.task.item_card

import kotlinx.coroutines.flow.FlowCollector

class ItemCardStateCollector(
    private val fragment: ItemCardFragment,
) : FlowCollector<ItemCardFragmentState> {
    override suspend fun emit(state: ItemCardFragmentState) {
        if (state.errorType != null) {
            fragment.handleError(state.errorType)
            fragment.viewModel.resetError()
        }
    }
}
