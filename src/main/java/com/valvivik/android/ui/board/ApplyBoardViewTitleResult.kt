/*
 * Applies a board view retitle result to a BoardViewModel: an error sets errorType on the state
 * flow, while success republishes the selected option under the new title and saves it.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.option.BoardViewOption
import kotlinx.coroutines.flow.update

    suspend fun applyBoardViewTitleResult(
        model: BoardViewModel,
        boardViewTitle: String,
        resource: Resource<BoardView>
    ) {
        // Resource variants other than Error and Success leave the model unchanged.
        if (resource is Resource.Error) {
            model._stateFlow.update { it.copy(errorType = resource.errorType) }
        } else if (resource is Resource.Success) {
            val selected = model.selectedBoardViewOption
            // With no option selected, null is both emitted and saved.
            val modified: BoardViewOption? = selected?.copy(title = boardViewTitle)
            // The saved state is written on every update attempt, matching the flow's new value
            model._boardViewFlow.update {
                model.savedStateHandle["SELECTED_BOARD_VIEW_OPTION_KEY"] = modified
                modified
            }
        }
    }
