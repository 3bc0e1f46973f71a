/*
 * Holds a space and board id; each invoke passes both to the repository's
 * isBoardAvailableInNewSpace, ignoring any result.
 */
package com.valvivik.android.data.repository

internal class WsBoardUpdate(
    private val repository: BoardRepository,
    private val spaceId: Long,
    private val boardId: Long
) {
    suspend operator fun invoke() {
        repository.isBoardAvailableInNewSpace(
            spaceId = spaceId,
            boardId = boardId
        )
    }
}
