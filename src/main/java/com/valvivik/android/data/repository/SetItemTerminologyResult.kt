/*
 * Renames what one board calls its items and child items by wrapping both names in a
 * BoardEntityNameUpdateRequest, sending it through the repository's API interface and returning
 * the updated BoardResponse.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.BoardEntityNameUpdateRequest
import com.valvivik.android.data.model.board.BoardResponse

class SetItemTerminologyResult(
    private val repository: BoardRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val entityName: String,
    private val childEntityName: String,
) {
    suspend operator fun invoke(): BoardResponse {
        return repository.apiInterface.setItemTerminology(
            spaceId,
            boardId,
            BoardEntityNameUpdateRequest(entityName, childEntityName),
        )
    }
}
