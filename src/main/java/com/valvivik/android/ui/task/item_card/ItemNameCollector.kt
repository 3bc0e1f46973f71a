/*
 * Forwards each emitted item name unchanged to the item view model's updateItemName.
 */
package com.valvivik.android.ui.task.item_card

import kotlinx.coroutines.flow.FlowCollector

class ItemNameCollector(
    private val fragment: ItemCardFragment,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.itemViewModel.updateItemName(value)
    }
}
