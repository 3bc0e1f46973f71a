/*
 * Collects fragment states only while the owner's lifecycle is at least STARTED. repeatOnLifecycle
 * starts collectStates on each start, cancels it on stop, and suspends until the owner is
 * destroyed.
 */
package com.valvivik.android.ui.board.subitems_preview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun SubitemsPreviewFragment.collectStatesWhenStarted(
    owner: LifecycleOwner,
    sourceFlow: Flow<SubitemsPreviewFragmentState>,
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectStates(sourceFlow)
    }
}
