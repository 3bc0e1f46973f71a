/*
 * Sets isAccessLost when a non-null folder id equals model.folderId, leaving isBoardClosed and the
 * rest of the state as they were.
 */
package com.valvivik.android.ui.board.subitems_preview

import kotlinx.coroutines.flow.update

internal class FolderIdStateUpdater(
    private val model: SubitemsPreviewViewModel,
) {
    suspend operator fun invoke(folderId: Long?) {
        if (folderId != null && folderId == model.folderId) {
            model._stateFlow.update { it.copy(isAccessLost = true) }
        }
    }
}
