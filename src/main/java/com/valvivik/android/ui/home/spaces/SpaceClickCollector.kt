/*
 * Applies the result of loading a clicked space's boards to the spaces screen state held in the
 * view model. An error clears the loading flag and records the error type, a loading emission
 * changes nothing, and a success rebuilds the board items and the space selection inside one
 * atomic state update.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SpaceClickCollector<T>(
    private val viewModel: SpacesViewModel,
    private val space: SpaceViewModel
) : FlowCollector<Resource<List<BoardResponse>>> {

    override suspend fun emit(value: Resource<List<BoardResponse>>) {
        when (value) {
            is Resource.Error -> viewModel._spacesFragmentState.update {
                it.copy(loading = false, errorType = value.errorType)
            }

            is Resource.Loading -> Unit

            is Resource.Success -> value.data?.let { listOfBoards ->
                viewModel._spacesFragmentState.update { currentState ->
                    val spaceItems: ArrayList<SpaceItemViewModel> = arrayListOf()
                    val newSpacesList: ArrayList<SpaceViewModel> = arrayListOf()

                    // Current items flagged otherSpaceItem are dropped, and the rest stay ahead of
                    // the newly loaded boards.
                    spaceItems.addAll(currentState.spaceItems.filter { !it.otherSpaceItem })
                    // Boards sort ascending by createdAt, so the oldest come first.
                    spaceItems.addAll(listOfBoards.sortedWith(
                        compareBy(
                            { it.createdAt }
                        )
                    ).map { SpaceItemViewModel(it) })
                    // Only the clicked space stays marked as selected
                    for (item in currentState.spaces) {
                        // Matched by id: with spaces 1, 2 and 3 and a click on 2, the flags become
                        // false, true, false; an id not in the list leaves all of them unselected.
                        if (item.id == space.id) {
                            val changedSpaceItem = item.copy(selected = true)
                            newSpacesList.add(changedSpaceItem)
                        } else {
                            val changedSpaceItem = item.copy(selected = false)
                            newSpacesList.add(changedSpaceItem)
                        }
                    }
                    // The loading flag is not reset on success, only the error is cleared.
                    currentState.copy(
                        errorType = null,
                        spaces = newSpacesList,
                        spaceItems = spaceItems,
                    )
                }
            }
        }
    }
}
