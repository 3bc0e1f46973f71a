/*
 * Wraps apiInterface.duplicateBoardView in a suspend lambda that yields the BoardView that call
 * returns; nothing runs until it is invoked.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.board_view.BoardView
import kotlinx.coroutines.CoroutineScope

internal fun BoardRepository.duplicateBoardViewResult(spaceId: Long, boardId: Long, boardViewId: Long): suspend CoroutineScope.() -> BoardView {
    return { apiInterface.duplicateBoardView(spaceId, boardId, boardViewId) }
}
