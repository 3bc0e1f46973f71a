/*
 * Hides the loading spinner on each emission and passes non-null card lists to the adapter.
 */
package com.valvivik.android.ui.task.item_card

import android.view.View
import com.valvivik.android.ui.adapter.ItemCardAdapter
import kotlinx.coroutines.flow.FlowCollector

class ItemCardListCollector(
    private val fragment: ItemCardFragment,
    private val adapter: ItemCardAdapter,
) : FlowCollector<List<Any>?> {
    override suspend fun emit(value: List<Any>?) {
        fragment.binding.progressBar.root.visibility = View.GONE
        // A null emission still hides the spinner but leaves the adapter's current list in place.
        if (value != null) {
            adapter.submitList(value)
        }
    }
}
