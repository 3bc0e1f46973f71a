/*
 * Handles the result of a favorite toggle on one board whose call returns a Board. On an error it
 * rolls that board's favorite flag in the shared spaces state back to what the view model's
 * favorites cache says. Loading and success leave the state untouched.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.home.Board
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel

import kotlinx.coroutines.flow.update

internal class SpacesBoardFavoriteHandler(
    private val viewModel: SpacesViewModel,
    private val board: SpaceItemViewModel,
) {

    suspend fun handle(it: Resource<Board>) {
        when (it) {
            is Resource.Error -> {
                // Restore the favorite flag from the known favorites
                viewModel._spacesFragmentState.update { oldState ->
                    val updatedBoards =
                        oldState.spaceItems.map { it ->
                            if (it.id == board.id) {
                                // Rows are matched by id, so every row carrying this board's id is
                                // reset, and a null favorites cache counts as not favorite.
                                it.copy(
                                    isFavorite =
                                        viewModel.favorites
                                            ?.any { fav -> fav.boardId == board.id } ?: false,
                                )
                            } else {
                                it.copy()
                            }
                        }
                    oldState.copy(
                        spaceItems = updatedBoards,
                    )
                }
            }

            is Resource.Loading -> {
            }

            is Resource.Success -> {
            }
        }
    }
}
