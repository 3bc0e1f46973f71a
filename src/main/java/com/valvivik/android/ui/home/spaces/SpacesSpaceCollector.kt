/*
 * Rebuilds the spaces screen state when one space's contents arrive. On success it replaces that
 * space's rows with a fresh list built from its navigation items, marks that space as the only
 * selected one, and subscribes to the space's web socket topic. Errors clear loading and record
 * the error type, and loading is ignored. Rows of other spaces are kept first, and the new rows
 * are appended after them.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.space.SpaceExtended
import com.valvivik.android.data.model.space.SpaceNavigationItemType
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewType
import com.valvivik.android.data.model.space.viewModels.SpaceViewModel
import com.valvivik.android.data.ws.events.ws_events.WSTopic

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Serves as the collector for a flow of space results, so emit runs once per emission, in order.
 */
internal class SpacesSpaceCollector(
    private val viewModel: SpacesViewModel,
) : FlowCollector<Resource<SpaceExtended>> {

    override suspend fun emit(it: Resource<SpaceExtended>) {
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
                val space = it.data ?: return
                viewModel._spacesFragmentState.update { oldState ->
                    val updatedSpaceItems = mutableListOf<SpaceItemViewModel>()
                    val updatedSpaces = mutableListOf<SpaceViewModel>()

                    // The split is by spaceId: rows of the incoming space are thrown away and
                    // rebuilt, and everything else is kept as is.
                    val (clickedSpaceItems, otherSpaceItems) =
                        oldState.spaceItems.partition { it.spaceId == space.id }

                    // Remember which folders of this space were expanded so they stay expanded
                    val expandedFolders =
                        clickedSpaceItems.filter {
                            // For example, with folder rows A (expanded) and B (collapsed), only
                            // A's id is kept, and A opens again below if the new data still
                            // contains it.
                            it.type == SpaceNavigationItemType.FOLDER && it.expanded
                        }.map {
                            it.id
                        }

                    updatedSpaceItems.addAll(otherSpaceItems)

                    // The sort is by ascending ranking, and sortedBy is stable, so items with
                    // equal rankings keep their incoming order.
                    val sortedNavItems = space.spaceNavigationItems.sortedBy { it.ranking }

                    for (navItem in sortedNavItems) {
                        when (navItem.type) {
                            SpaceNavigationItemType.FOLDER -> {
                                // Folders come back collapsed unless their id was expanded before
                                // this reload.
                                val isExpanded = navItem.id in expandedFolders
                                updatedSpaceItems.add(
                                    SpaceItemViewModel(
                                        spaceNavigationItem = navItem,
                                        spaceId = space.id,
                                        spaceName = space.title,
                                        viewType = SpaceItemViewType.FOLDER,
                                        expanded = isExpanded,
                                    ),
                                )

                                // Children are added right after their folder row, so an expanded
                                // folder's boards follow it in the list.
                                if (isExpanded) {
                                    val sortedChildren =
                                        navItem.children?.sortedBy { it.ranking } ?: emptyList()
                                    // Each child takes isFavorite from the favorites cache, or
                                    // false when the cache is null, and stores folderId to tie it
                                    // to its folder.
                                    val mappedChildren = sortedChildren.map { childItem ->
                                        SpaceItemViewModel(
                                            spaceNavigationItem =
                                                childItem.copy(
                                                    isFavorite = viewModel.favorites?.any { boardItem ->
                                                        boardItem.boardId == childItem.id
                                                    }
                                                        ?: false,
                                                    kind =
                                                        childItem.kind,
                                                ),
                                            spaceId = space.id,
                                            spaceName = space.title,
                                            viewType = SpaceItemViewType.NESTED_BOARD,
                                            folderId = navItem.id,
                                        )
                                    }
                                    updatedSpaceItems.addAll(mappedChildren)
                                }
                            }

                            // Boards and dashboards both become top-level BOARD view rows, while
                            // other navigation types produce no row.
                            SpaceNavigationItemType.BOARD,
                            SpaceNavigationItemType.DASHBOARD,
                            -> {
                                updatedSpaceItems.add(
                                    SpaceItemViewModel(
                                        spaceNavigationItem = navItem,
                                        spaceId = space.id,
                                        spaceName = space.title,
                                        viewType = SpaceItemViewType.BOARD,
                                    ),
                                )
                            }

                            else -> {
                            }
                        }
                    }

                    // Selection is exclusive: the loaded space is selected and all others are
                    // cleared, and if its id is absent from spaces, none is selected.
                    for (space_ in oldState.spaces) {
                        if (space_.id == space.id) {
                            updatedSpaces.add(
                                space_.copy(selected = true),
                            )
                        } else {
                            updatedSpaces.add(
                                space_.copy(selected = false),
                            )
                        }
                    }

                    oldState.copy(
                        loading = false,
                        spaceItems = updatedSpaceItems,
                        spaces = updatedSpaces,
                        selectedSpaceId = space.id,
                    )
                }

                // The subscription runs after the state update, on every success, including
                // reloads of a space that was already loaded.
                viewModel.webSocket.subscribe(
                    topic = WSTopic.SPACE,
                    id = space.id,
                )
            }
        }
    }
}
