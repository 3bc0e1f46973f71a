/*
 * Sends BoardAccessLost to the view model's live-update events for its own board.
 */
package com.valvivik.android.ui.task.subitems

internal class BoardAccessLostCollector(
    private val viewModel: SubitemsViewModel,
) {
    suspend operator fun invoke(boardId: Long?) {
        // A null id is skipped even when viewModel.boardId is also null.
        if ((boardId != null) && (boardId == viewModel.boardId)) {
            viewModel._liveUpdatesEventFlow.send(SubitemsViewModel.LiveUpdateEvent.BoardAccessLost)
        }
    }
}
