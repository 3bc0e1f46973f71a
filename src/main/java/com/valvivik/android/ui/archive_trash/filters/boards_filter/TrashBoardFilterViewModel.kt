/*
 * Builds the board filter for trashed elements: once all four repository flows hold successful
 * data, trashed elements are grouped by source space and then by board into FilterItems with
 * counts, privacy flags and selection. The grouped map is kept in sectionedItems as the unfiltered
 * source. updateSelection marks selected items in it in place, and setQuery derives the published
 * filterItems from it by copying and, for a non-empty query, filtering. lastSelection and
 * searchQuery are reapplied on every rebuild, so new data never drops the user's selection or
 * search.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.archive_trash.SourceSpace
import com.valvivik.android.data.model.board.BoardAuthorizationResponse
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.space.SpaceKind
import com.valvivik.android.data.repository.ArchiveTrashRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.shared.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase
import javax.inject.Inject

class TrashBoardFilterViewModel @Inject constructor(
    private val archiveTrashRepository: ArchiveTrashRepository,
    private val homeRepository: HomeRepository
) : BaseViewModel() {

    /**
     * Published map of space to board items; both setQuery branches fill it with copies, never
     * with the objects held in sectionedItems.
     */
    private val _filterItems =
        MutableStateFlow<Map<SourceSpace, List<FilterItem>>>(mapOf())
    val filterItems = _filterItems.asStateFlow()

    /**
     * Assigning this directly does not refresh filterItems until the next setQuery,
     * updateSelection or data rebuild.
     */
    var searchQuery = ""

    /**
     * Unfiltered source map, replaced on each data rebuild; its FilterItems are changed in place
     * by updateSelection.
     */
    private var sectionedItems: Map<SourceSpace, List<FilterItem>> = mutableMapOf()

    /** The last selection given to updateSelection, reapplied when the source map is rebuilt. */
    private var lastSelection: List<Filter> = emptyList()

    init {
        observeArchiveTrashFlow()
    }

    private fun observeArchiveTrashFlow() {
        viewModelScope.launch {
            combine(
                archiveTrashRepository.getTrashElementsFlow(),
                archiveTrashRepository.getTrashFiltersFlow(),
                archiveTrashRepository.getBoardAuthorizationsFlow(),
                homeRepository.getLocalSpacesFlow()
            ) { elementsResource, trashFilterResource, boardAuthsResource, spacesResource ->
                if (elementsResource is Resource.Loading || trashFilterResource is Resource.Loading || boardAuthsResource is Resource.Loading || spacesResource is Resource.Loading) {
                    // If any source is still loading, the current map stays untouched until all
                    // four have settled.
                    return@combine
                }
                // Rebuilds only when all four are Success with non-null data; any other
                // combination is ignored, so the last published map stays. The trash filter data
                // is checked for null but is not passed on.
                if (elementsResource is Resource.Success && trashFilterResource is Resource.Success &&
                    boardAuthsResource is Resource.Success && spacesResource is Resource.Success &&
                    elementsResource.data != null && trashFilterResource.data != null &&
                    boardAuthsResource.data != null && spacesResource.data != null
                ) {
                    (elementsResource.data)?.let { trashElements ->
                        boardAuthsResource.data?.let { boardAuths ->
                            spacesResource.data?.let { spaces ->
                                setFilterItemList(trashElements, boardAuths, spaces)
                            }
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    @VisibleForTesting
    fun setFilterItemList(
        elements: List<ArchiveOrTrashElement>,
        boardAuthResponse: List<BoardAuthorizationResponse>,
        spaces: List<Space>
    ) {
        // Replaces the source map, reapplies the last selection given to updateSelection and
        // republishes filterItems with the current query.
        sectionedItems = makeSpacesBoardMap(elements, boardAuthResponse, spaces)
        updateSelection(lastSelection)
    }

    private fun makeSpacesBoardMap(
        elements: List<ArchiveOrTrashElement>,
        boardAuthResponse: List<BoardAuthorizationResponse>,
        spaces: List<Space>
    ): Map<SourceSpace, List<FilterItem>> {
        // groupBy keeps the first-appearance order of spaces.
        val sections = elements.groupBy { it.sourceSpace }
        val spacesMappedWithBoards: MutableMap<SourceSpace, List<FilterItem>> = mutableMapOf()

        // Each space is looked up in sections with its own key, so the !! below cannot fail.
        for (eachSpace in sections.keys) {
            // A space missing from spaces yields a null kind and a null defaultSpace, so it is
            // marked neither private nor default.
            val isClosed = spaces.firstOrNull { eachSpace.id == it.id }?.kind == SpaceKind.CLOSED
            val isDefault =
                spaces.firstOrNull { eachSpace.id == it.id }?.defaultSpace == true
            // The copy carrying the flags becomes the map key, while the lookup below still uses
            // the original key.
            val modifiedEachSpace =
                eachSpace.copy(
                    `private` = isClosed,
                    `default` = isDefault
                )
            spacesMappedWithBoards.put(
                modifiedEachSpace,
                makeBoardsFilterList(sections[eachSpace]!!, boardAuthResponse)
            )
        }

        return spacesMappedWithBoards
    }

    private fun makeBoardsFilterList(
        elements: List<ArchiveOrTrashElement>,
        boardAuthResponse: List<BoardAuthorizationResponse>
    ): List<FilterItem> {
        // Counts elements per board, e.g. elements on boards A, A, B give A=2 and B=1, which
        // produces one FilterItem per distinct board.
        val eachBoardCount = elements.groupingBy { it.sourceBoard }.eachCount()
        val list = mutableListOf<FilterItem>()
        for (eachBoard in eachBoardCount.keys) {
            val boardCount = eachBoardCount[eachBoard] ?: 0
            val boardName = eachBoard.title
            val filter =
                Filter("trash-boards-filter", eachBoard.id, boardName)

            // A board without an authorization entry gets a null kind and is treated as not
            // closed.
            val kind = boardAuthResponse.firstOrNull { eachBoard.id == it.id }?.kind
            val isClosed = kind == BoardKind.PRIVATE
            list.add(
                FilterItem(
                    filter,
                    boardCount,
                    null,
                    null,
                    null,
                    null,
                    isClosed
                )
            )
        }

        return list
    }

    /**
     * Marks each item selected when an equal Filter is in selectedFilters and clears it otherwise,
     * then republishes through setQuery with the current query.
     */
    fun updateSelection(selectedFilters: List<Filter>) {
        lastSelection = selectedFilters
        for (eachSpace in sectionedItems.values) {
            for (eachBoard in eachSpace) {
                eachBoard.selected = selectedFilters.contains(eachBoard.filter)
            }
        }
        setQuery(searchQuery)
    }

    fun setQuery(query: String) {
        searchQuery = query
        // Non-empty query: an item stays if its space title or its board display text matches per
        // searchIgnoringDiacriticsAndCase; a space title match keeps all boards of that space.
        if (query.isNotEmpty()) {
            _filterItems.update {
                mutableMapOf<SourceSpace, List<FilterItem>>().apply {
                    sectionedItems.keys.forEach { sourceSpace ->
                        val boardsListOfFilterItems = mutableListOf<FilterItem>()
                        sectionedItems[sourceSpace]?.toList()?.filter { filterItem ->
                            sourceSpace.title.searchIgnoringDiacriticsAndCase(query = query) || (
                            filterItem.filter.displayText?.searchIgnoringDiacriticsAndCase(query = query) == true)
                        }?.forEach {
                            // Copies, so the published items are not the objects that
                            // updateSelection later changes in place.
                            boardsListOfFilterItems.add(it.copy())
                        }
                        // Spaces with no matching boards are left out of the result.
                        if (boardsListOfFilterItems.isNotEmpty()) {
                            put(sourceSpace.copy(), boardsListOfFilterItems)
                        }
                    }
                }
            }
        } else {
            // Empty query: every space and every board is published, again as copies.
            _filterItems.update {
                mutableMapOf<SourceSpace, List<FilterItem>>().apply {
                    sectionedItems.keys.forEach { sourceSpace ->
                        val boardsListOfFilterItems = mutableListOf<FilterItem>()
                        sectionedItems[sourceSpace]?.map { it.copy() }?.forEach {
                            boardsListOfFilterItems.add(it)
                        }
                        put(
                            sourceSpace.copy(),
                            boardsListOfFilterItems
                        )
                    }
                }
            }
        }
    }
}
