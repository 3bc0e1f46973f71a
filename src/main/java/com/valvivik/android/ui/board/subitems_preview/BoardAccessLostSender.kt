/*
 * Emits the BoardAccessLost UI event through the model's events flow, but only when a non-null
 * board id equals model.boardId.
 */
package com.valvivik.android.ui.board.subitems_preview

internal class BoardAccessLostSender (
    private val model: SubitemsPreviewViewModel,
)  {

    suspend operator fun invoke(boardId: Long?) {
        if (boardId != null && boardId == model.boardId) {
            model._eventsFlow.send(SubitemsPreviewViewModel.UIEvent.BoardAccessLost)
        }
    }
}
