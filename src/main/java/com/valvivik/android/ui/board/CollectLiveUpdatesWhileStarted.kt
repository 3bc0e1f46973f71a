/*
 * Collects live updates only while the owner is at least STARTED. repeatOnLifecycle cancels
 * collection when the owner stops and restarts it on the next start.
 */
package com.valvivik.android.ui.board

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

internal suspend fun collectLiveUpdatesWhileStarted(
    owner: LifecycleOwner,
    flow: Flow<BoardViewModel.LiveUpdateEvent>,
    boardFragment: BoardFragment,
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectLiveUpdates(flow, boardFragment) }
}
