/*
 * Sets userLostBoardAccess in state when the given id equals the model's board id; null is
 * ignored.
 */
package com.valvivik.android.ui.board

import kotlinx.coroutines.flow.update

internal class BoardIdMatchUpdate(private val model: BoardViewModel) {
    suspend operator fun invoke(id: Long?) {
        if (id != null && id == model.boardId) {
            model._stateFlow.update { it.copy(userLostBoardAccess = true) }
        }
    }
}
