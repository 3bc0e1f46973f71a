/*
 * Does the same rollback as the Board-returning favorite handler, but for calls that return Unit.
 * An error resets the clicked board's favorite flag in the spaces state from the view model's
 * favorites cache, while loading and success leave the state as it is.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel

import kotlinx.coroutines.flow.update

internal class SpacesBoardFavoriteUnitHandler(
    private val viewModel: SpacesViewModel,
    private val board: SpaceItemViewModel,
) {

    suspend fun handle(it: Resource<Unit>) {
        when (it) {
            is Resource.Error -> {
                // Restore the favorite flag from the known favorites
                viewModel._spacesFragmentState.update { oldState ->
                    val updatedBoards =
                        oldState.spaceItems.map { it ->
                            if (it.id == board.id) {
                                // A null favorites cache gives false, so the row then shows as not
                                // favorite.
                                it.copy(
                                    isFavorite =
                                        viewModel.favorites
                                            ?.any { fav -> fav.boardId == board.id } ?: false,
                                )
                            } else {
                                it.copy()
                            }
                        }
                    // update may rerun this lambda when another writer changes the state at the
                    // same time, so the lambda only reads oldState and the cache.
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
