/*
 * Sends each live update event to BoardFragmentLiveUpdateCollector until the flow completes or
 * collection is cancelled.
 */
package com.valvivik.android.ui.board

import kotlinx.coroutines.flow.Flow

internal suspend fun collectLiveUpdates(
    flow: Flow<BoardViewModel.LiveUpdateEvent>,
    boardFragment: BoardFragment,
) {
    flow.collect(BoardFragmentLiveUpdateCollector(boardFragment))
}
