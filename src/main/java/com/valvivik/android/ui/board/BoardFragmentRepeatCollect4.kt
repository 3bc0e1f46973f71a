/*
 * Runs BoardFragmentCollectFlow4 while the owner is at least STARTED, cancelling it when the owner
 * stops and restarting it on each start.
 */
package com.valvivik.android.ui.board

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

private suspend fun <T> BoardFragmentRepeatCollect4(
    owner: LifecycleOwner,
    flow: Flow<T>,
    boardFragment: BoardFragment,
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) { BoardFragmentCollectFlow4(flow, boardFragment) }
}
