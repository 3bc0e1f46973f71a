/*
 * Handles the result of adding a subitem to a group: an error is recorded in state, and success
 * asks the repository to delete that groupId from this user's collapsed groups for the selected
 * view.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.TaskItem
import kotlinx.coroutines.flow.update

internal suspend fun BoardViewModel.handleSubitemAdded(
    userId: Long,
    groupId: Long,
    it: Resource<TaskItem>,
) {
    when (it) {
        is Resource.Loading -> return
        is Resource.Error -> {
            // Only the error type changes here, and isLoading is left as it was.
            _stateFlow.update { state ->
                state.copy(errorType = it.errorType)
            }
        }

        is Resource.Success -> {
            boardRepository.deleteCollapsedGroups(
                userId = userId,
                boardViewId = selectedBoardViewId,
                collapsedGroups = listOf(groupId),
            )
        }
    }
}
