/*
 * Applies a loaded list of favorite boards. On success it stores the list in the view model as the
 * favorites cache that the other handlers read, then recomputes isFavorite for each BOARD row in
 * the spaces state. An error clears the loading flag and records the error type.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.home.Board
import com.valvivik.android.data.model.space.SpaceNavigationItemType

import kotlinx.coroutines.flow.update

internal class SpacesFavoritesHandler(private val viewModel: SpacesViewModel) {

    suspend fun handle(it: Resource<List<Board>?>) {
        when (it) {
            is Resource.Error -> {
                viewModel._spacesFragmentState.update { oldState ->
                    oldState.copy(loading = false, errorType = it.errorType)
                }
            }

            is Resource.Loading -> {
                // Loading
            }

            is Resource.Success -> {
                // Success with null data returns early, leaving both the cache and the rows
                // unchanged.
                val favoriteBoards = it.data ?: return
                viewModel.favorites = favoriteBoards

                viewModel._spacesFragmentState.update { oldState ->
                    oldState.copy(
                        spaceItems = oldState.spaceItems.map { spaceItem ->
                            if (spaceItem.type == SpaceNavigationItemType.BOARD) {
                                spaceItem.copy(
                                    isFavorite = favoriteBoards.any { board ->
                                        board.boardId == spaceItem.id
                                    }
                                )
                            } else {
                                spaceItem.copy()
                            }
                        }
                    )
                }
            }
        }
    }
}
