/*
 * Sends a BoardUserPreferencesRequest for one space and board through the repository's API
 * interface and returns the BoardUserPreferencesResponse the API gives back.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesRequest
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse

class SetBoardUserPreferencesResult(
    private val repository: BoardRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val boardUserPreferencesRequest: BoardUserPreferencesRequest,
) {
    /**
     * Each call sends the stored request again; this object caches no result.
     */
    suspend operator fun invoke(): BoardUserPreferencesResponse {
        return repository.apiInterface.setBoardUserPreferences(
            spaceId,
            boardId,
            boardUserPreferencesRequest,
        )
    }
}
