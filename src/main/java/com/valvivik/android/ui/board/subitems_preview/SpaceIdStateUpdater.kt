/*
 * When a non-null space id equals model.spaceId, sets isAccessLost, clears isBoardClosed and
 * hasSpaceAccess, all in one atomic update of the state flow.
 */
package com.valvivik.android.ui.board.subitems_preview

import kotlinx.coroutines.flow.update

internal class SpaceIdStateUpdater(
    private val model: SubitemsPreviewViewModel,
) {
    suspend operator fun invoke(spaceId: Long?) {
        if (spaceId != null && spaceId == model.spaceId) {
            model._stateFlow.update {
                it.copy(isAccessLost = true, isBoardClosed = false, hasSpaceAccess = false)
            }
        }
    }
}
