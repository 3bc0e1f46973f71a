/*
 * Handles the result of creating an item. On success, it deletes the stored collapsed entry for
 * the item's group, for this user and board view. On error, it copies the error type into the
 * state flow; loading does nothing.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.TaskItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

internal suspend fun TableViewModel.handleCreateNewItemResult(
    resource: Resource<TaskItem>,
    userId: Long,
    groupId: Ref.LongRef,
) {
    // The group id is read from the Ref.LongRef's element at the time of success.
    when (resource) {
        is Resource.Success -> { boardRepository.deleteCollapsedGroups(userId, boardViewId, listOf(groupId.element))
        }
        is Resource.Error -> {
            _stateFlow.update { state ->
                state.copy(resource.errorType)
            }
        }
        is Resource.Loading -> { }
    }
}
