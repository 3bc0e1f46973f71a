/*
 * Copies a successfully loaded board's space id to the view model and to SavedStateHandle under
 * "spaceId". It writes only when the id is non-null and differs from the current one, so repeated
 * emissions of the same board cause no writes.
 */
package com.valvivik.android.ui.task.comments

import androidx.lifecycle.SavedStateHandle
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse

internal suspend fun CommentsViewModel.updateSpaceId(
    boardResource: Resource<BoardExtendedResponse>,
    savedStateHandle: SavedStateHandle
) {
    if (boardResource is Resource.Success && boardResource.data?.spaceId != null) {
        val newSpaceId = boardResource.data!!.spaceId
        if (newSpaceId != spaceId) {
            spaceId = newSpaceId
            savedStateHandle["spaceId"] = newSpaceId
        }
    }
}
