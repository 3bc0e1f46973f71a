/*
 * Defers apiInterface.getBoard in a suspend lambda that passes excludeItems through unchanged and
 * returns the BoardExtendedResponse from that call.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.BoardExtendedResponse
import kotlinx.coroutines.CoroutineScope

internal fun BoardRepository.getBoardResult(
    spaceId: Long,
    boardId: Long,
    excludeItems: Boolean
): suspend CoroutineScope.() -> BoardExtendedResponse {
    return { apiInterface.getBoard(spaceId, boardId, excludeItems) }
}
