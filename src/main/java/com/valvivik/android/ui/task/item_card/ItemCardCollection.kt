/*
 * Connects view model flows to the collectors of the item card fragment. Three helpers collect
 * only while the owner is at least STARTED: repeatOnLifecycle cancels collection when the owner
 * stops, restarts it on the next start, and suspends until the owner is destroyed.
 */
package com.valvivik.android.ui.task.item_card

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.ui.adapter.ItemCardAdapter
import kotlinx.coroutines.flow.Flow

suspend fun collectItemCards(
    owner: LifecycleOwner,
    flow: Flow<List<Any>?>,
    fragment: ItemCardFragment,
    adapter: ItemCardAdapter,
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Each restart builds a new collector, so a collector's state does not outlive one STARTED
        // period.
        flow.collect(ItemCardListCollector(fragment, adapter))
    }
}

suspend fun collectItemNames(
    owner: LifecycleOwner,
    flow: Flow<String>,
    fragment: ItemCardFragment,
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect(ItemNameCollector(fragment))
    }
}

suspend fun collectItemCardState(
    owner: LifecycleOwner,
    flow: Flow<ItemCardFragmentState>,
    fragment: ItemCardFragment,
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect(ItemCardStateCollector(fragment))
    }
}

suspend fun collectFeatureAccess(
    flow: Flow<ItemCardViewModel.LiveUpdateEvent>,
    fragment: ItemCardFragment,
) {
    // This one has no lifecycle gating and collects until the flow ends or the caller's coroutine
    // is cancelled.
    flow.collect(FeatureAccessCollector(fragment))
}
