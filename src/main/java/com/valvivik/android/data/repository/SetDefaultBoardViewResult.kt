/*
 * Makes viewId the default view of one board in a space through the repository's API interface;
 * nothing is returned.
 */
package com.valvivik.android.data.repository

class SetDefaultBoardViewResult(
    private val repository: BoardRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val viewId: Long,
) {
    suspend operator fun invoke() {
        repository.apiInterface.setDefaultBoardView(spaceId, boardId, viewId)
    }
}
