/*
 * Applies a loaded board to the view model. The board goes to the board flow, the selected view is
 * checked against the board's views, and the UI state is rebuilt from the board's fields. Loading
 * and error results change nothing.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.board_view.BoardView
import kotlinx.coroutines.flow.update

internal suspend fun BoardViewModel.handleBoardLoaded(
    resource: Resource<BoardExtendedResponse?>
) {
    when (resource) {
        is Resource.Loading -> { /* no-op */ }
        is Resource.Error -> { /* no-op */ }
        is Resource.Success -> {
            // This is set before the check, even when data is null.
            _boardFlow.value = resource.data
            var defaultViewFound = false
            var defaultView: BoardView? = null
            val currentView = _boardViewFlow
            // The check runs only when a view with an id is already selected; otherwise no default
            // view is offered.
            if (currentView.value?.id != null) {
                val matchingView =
                    resource.data?.boardViews?.find { view ->
                        currentView.value?.let { option -> view.id == option.id } == true
                    }
                if (matchingView == null) {
                    // The selected view is gone from the board, fall back to the board's default view
                    defaultView =
                        resource.data?.boardViews?.find { view ->
                            view.defaultBoardView == true
                        }
                    // The flag is set only if a default view exists; with none, state gets false
                    // and null.
                    if (defaultView != null) defaultViewFound = true
                } else {
                    // The selected option keeps its id but takes the board's title and default
                    // flag; a null visibility keeps the old value.
                    currentView.update { option ->
                        option?.let {
                            it.copy(
                                title = matchingView.title,
                                visibility = matchingView.visibility ?: it.visibility,
                                isDefault = matchingView.defaultBoardView
                            )
                        }
                    }
                    // Saving after the update keeps the saved option in step with the refreshed
                    // title and flags.
                    savedStateHandle["SELECTED_BOARD_VIEW_OPTION_KEY"] = boardViewFlow.value
                }
            }

            _stateFlow.update {
                // lastGroup is true only for exactly one group, and a null group list gives false;
                // null archived or deleted become false, and a missing title becomes "".
                it.copy(
                    isLoading = false,
                    setDefaultBoardView = defaultViewFound,
                    defaultBoardView = defaultView,
                    entityName = resource.data?.entityName,
                    childEntityName = resource.data?.childEntityName,
                    archived = resource.data?.archived ?: false,
                    deleted = resource.data?.deleted ?: false,
                    lastGroup = resource.data?.itemGroups?.size == 1,boardName = resource
                        .data
                        ?.title?: ""
                )
            }
        }
    }
}
