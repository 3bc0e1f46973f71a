/*
 * Copies the space id from a successfully loaded board into the view model and its saved state
 * under "spaceId"; loading and error results, null ids and unchanged ids leave both untouched.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse

internal class BoardSpaceIdSyncer(
    private val model: CommentRepliesViewModel,
) : suspend (Resource<BoardExtendedResponse?>) -> Unit {
    override suspend fun invoke(resource: Resource<BoardExtendedResponse?>) {
        if (resource is Resource.Success) {
            val boardSpaceId = resource.data?.spaceId
            if (boardSpaceId != null && boardSpaceId != model.spaceId) {
                model.spaceId = boardSpaceId
                model.savedStateHandle["spaceId"] = boardSpaceId
            }
        }
    }
}
