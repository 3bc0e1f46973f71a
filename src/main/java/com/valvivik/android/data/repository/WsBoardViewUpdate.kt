/*
 * Holds space, board and view ids; each invoke calls the repository's getBoardView with them and
 * ignores any returned value.
 */
package com.valvivik.android.data.repository

internal class WsBoardViewUpdate(
    private val repository: BoardRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val boardViewId: Long
) {
    suspend operator fun invoke() {
        repository.getBoardView(spaceId, boardId, boardViewId)
    }
}
