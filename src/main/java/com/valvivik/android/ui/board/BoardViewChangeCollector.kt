/*
 * Switches the board to each non-null view emitted, then clears the view model's pending change;
 * null emissions are ignored.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.board.board_view.BoardView
import kotlinx.coroutines.flow.FlowCollector

class BoardViewChangeCollector(private val fragment: BoardFragment) :
    FlowCollector<BoardView?> {
    override suspend fun emit(value: BoardView?) {
        if (value != null) {
            fragment.changeBoardView(value, value.id)
            fragment.viewModel.clearChangedBoardView()
        }
    }
}
