/*
 * Sends a ParentItemMoved event for any item id; the id is neither compared nor used.
 */
package com.valvivik.android.ui.board.subitems_preview

internal class ParentItemMovedSender(
    private val model: SubitemsPreviewViewModel,
) {
    suspend operator fun invoke(itemId: Long) {
        model._eventsFlow.send(SubitemsPreviewViewModel.UIEvent.ParentItemMoved)
    }
}
