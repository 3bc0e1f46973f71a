/*
 * Applies flow states to the fragment via applyState; collectLatest cancels a pending application
 * when a newer state arrives.
 */
package com.valvivik.android.ui.board.subitems_preview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun SubitemsPreviewFragment.collectStates(sourceFlow: Flow<SubitemsPreviewFragmentState>) {
    sourceFlow.collectLatest { applyState(it) }
}
