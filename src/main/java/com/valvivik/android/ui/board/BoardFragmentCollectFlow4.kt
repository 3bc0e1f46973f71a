/*
 * Passes each value to BoardFragmentFlowCollector4 until the flow completes or collection is
 * cancelled.
 */
package com.valvivik.android.ui.board

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> BoardFragmentCollectFlow4(flow: Flow<T>, boardFragment: BoardFragment) {
    flow.collect(BoardFragmentFlowCollector4(boardFragment))
}
