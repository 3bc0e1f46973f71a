/*
 * Runs ItemCardFragmentOnViewCreatedCollectLa41 with the flow and fragment each time the owner
 * reaches STARTED, cancelling it on stop and restarting it on the next start.
 */
package com.valvivik.android.ui.task.item_card

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun ItemCardFragmentOnViewCreatedCollectLa4(owner: LifecycleOwner, flow: Flow<*>, fragment: ItemCardFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        ItemCardFragmentOnViewCreatedCollectLa41(flow, fragment)
    }
}
