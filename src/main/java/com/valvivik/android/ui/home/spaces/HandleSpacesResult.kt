/*
 * Merges the spaces and boards results into the screen state once neither is loading. When both
 * succeed, it rebuilds the sorted space list with the earlier selection kept, adds an other-boards
 * entry when there are boards, rebuilds the board items, and falls back to the default space if
 * the selected one is gone. Each error then stops loading and records its type. If both fail, the
 * boards error is written last and wins.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceViewModelType
import kotlinx.coroutines.flow.update

internal suspend fun SpacesViewModel.handleSpacesResult(
    spaceResult: Resource<List<Space>>,
    boardsResult: Resource<List<BoardResponse>>,
) {
    // If either result is still loading, nothing changes.
    if (spaceResult is Resource.Loading<*> || boardsResult is Resource.Loading<*>) {
        return
    }

    if (spaceResult is Resource.Success<*> && boardsResult is Resource.Success<*>) {
        val previouslySelectedSpaceId = spacesFragmentState.value.selectedSpaceId
        var spaces: MutableList<SpaceViewModel> = mutableListOf()

        // The default space sorts first, because its key is false and false orders before true.
        // The rest then sort by lowercased title, e.g. default "Work" before "alpha" before
        // "Beta".
        spaceResult.data
            ?.sortedWith(compareBy(NotDefaultSpaceKey, SpaceTitleLowercaseKey))
            ?.map {
                SpaceViewModel(it, previouslySelectedSpaceId != null && it.id == previouslySelectedSpaceId)
            }?.let { spaces.addAll(it) }

        val otherBoardSelected = spacesFragmentState.value.otherBoardSelected

        if (!boardsResult.data.isNullOrEmpty()) {
            spaces.add(SpaceViewModel(SpaceViewModelType.OTHER_BOARDS, otherBoardSelected))
        }

        val spaceItems = spacesFragmentState.value.spaceItems.toMutableList()
        // Drops the items flagged otherSpaceItem, and the sorted boards are appended after the
        // items that remain.
        spaceItems.removeIf(SpaceItemOtherKey)

        // Boards group by space id, then by ranking; compareBy places a null ranking before any
        // non-null one.
        boardsResult.data?.sortedWith(compareBy(BoardSpaceIdKey, BoardRankingKey))
            ?.forEach {
                spaceItems.add(SpaceItemViewModel(it))
            }

        // The previously selected space no longer exists, so fall back to the default one
        val shouldSelectDefault =
            previouslySelectedSpaceId != null && spaceResult.data != null &&
                    spaceResult.data!!.none {
                        it.id == previouslySelectedSpaceId
                    }

        if (shouldSelectDefault) {
            // spaceClicked runs before the update below, which then sets spaces to this locally
            // built list.
            spaces.firstOrNull { it.defaultSpace }?.let { spaceClicked(it) }
        }

        _spacesFragmentState.update {
            it.copy(
                loading = false,
                spaces = spaces,
                spaceItems = spaceItems,
            )
        }
    }

    if (spaceResult is Resource.Error) {
        _spacesFragmentState.update { it.copy(loading = false, errorType = spaceResult.errorType) }
    }

    if (boardsResult is Resource.Error) {
        _spacesFragmentState.update {
            it.copy(
                loading = false,
                errorType = boardsResult.errorType,
            )
        }
    }
}
