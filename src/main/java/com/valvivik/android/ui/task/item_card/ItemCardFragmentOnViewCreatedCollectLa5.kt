/*
 * Mirrors isRefreshing from each collected ItemFragmentState onto the swipe-refresh indicator
 * while the owner is at least STARTED.
 */
package com.valvivik.android.ui.task.item_card

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.ui.task.ItemFragmentState
import kotlinx.coroutines.flow.Flow

suspend fun ItemCardFragmentOnViewCreatedCollectLa5(owner: LifecycleOwner, flow: Flow<ItemFragmentState>, fragment: ItemCardFragment) {
    // This call suspends until the owner is destroyed; collection stops below STARTED and restarts
    // with a fresh collect.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect { state ->
            fragment.binding.swipeRefresh
                    .isRefreshing = state.isRefreshing
        }
    }
}
