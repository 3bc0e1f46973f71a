package com.valvivik.android.data.repository

internal class WsBoardItemAttributeCreate(
    private val repository: BoardRepository,
    private val spaceId: Long,
    private val boardId: Long
) {
    /**
     * Re-fetches the whole board with refresh set, so the newly created attribute is picked up.
     */
    suspend operator fun invoke() {
        // Third parameter keeps its default; only the fourth is set explicitly.
        repository.getBoard(spaceId, boardId, refresh = true)
    }
}
