/*
 * Copies a loaded board's spaceId into the view model and into its SavedStateHandle under
 * "spaceId", but only when the value differs. Non-success resources and null data are ignored.
 */
package com.valvivik.android.ui.board.membership

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse

internal class SpaceIdSyncAction(
    private val model: BoardMembersFragmentViewModel
) {
    suspend operator fun invoke(boardResource: Resource<BoardExtendedResponse?>) {
        if (boardResource is Resource.Success) {
            boardResource.data?.let {
                if (it.spaceId != model.spaceId) {
                    model.spaceId = it.spaceId
                    model.savedStateHandle.set("spaceId", model.spaceId)
                }
            }
        }
    }
}
