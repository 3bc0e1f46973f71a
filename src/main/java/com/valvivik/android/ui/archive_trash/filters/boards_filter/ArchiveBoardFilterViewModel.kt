/*
 * Builds the board list for the archive board filter, with one section per source space, and
 * publishes a filtered copy of it, with selections marked, through a state flow. At creation it
 * asks for the spaces and then combines four repository flows. Only when all four report success
 * with non-null data are the archived elements grouped by space and counted per board. The rebuilt
 * sections are kept in sectionedItems. Every rebuild, selection change or query change ends in
 * setQuery, so the published map always reflects lastSelection and searchQuery together.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter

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
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase
import javax.inject.Inject

@HiltViewModel
class ArchiveBoardFilterViewModel @Inject constructor(
    private val archiveTrashRepository: ArchiveTrashRepository,
    private val homeRepository: HomeRepository
) : BaseViewModel() {

    /**
     * Each map set here is new and holds copy() results of the items in sectionedItems, so later
     * in-place changes to selected flags do not reach a map already emitted.
     */
    private val _filterItems = MutableStateFlow<Map<SourceSpace, List<FilterItem>>>(mapOf())
    val filterItems = _filterItems.asStateFlow()

    /**
     * Assigning this directly only stores the text; filterItems is republished only through
     * setQuery, which updateSelection also calls with this value.
     */
    var searchQuery = ""
    /**
     * The unfiltered source of truth; its FilterItem objects are mutated in place by
     * updateSelection.
     */
    private var sectionedItems = mapOf<SourceSpace, List<FilterItem>>()
    // The last selection given to updateSelection, reapplied when sectionedItems is rebuilt.
    private var lastSelection: List<Filter> = emptyList()

    init {
        observeArchiveTrashFlow()
    }

    private fun observeArchiveTrashFlow() {
        viewModelScope.launch {
            homeRepository.getSpaces(null, false)
            // The lambda runs on every emission of any of the four flows and is used only for its
            // side effect; launchIn(this) ties collection to the launched coroutine, so it ends
            // with viewModelScope.
            combine(archiveTrashRepository.getArchiveElementsFlow(), archiveTrashRepository.getArchiveFiltersFlow(), archiveTrashRepository.getBoardAuthorizationsFlow(), homeRepository.getLocalSpacesFlow()) { archiveElementsResource, filterResource, boardAuthResource, spacesResource ->
                    if(archiveElementsResource is Resource.Loading || filterResource is Resource.Loading || boardAuthResource is Resource.Loading || spacesResource is Resource.Loading){
                        //skip until every source has finished loading
                        return@combine
                    }

                    when {
                        archiveElementsResource is Resource.Success && filterResource is Resource.Success && boardAuthResource is Resource.Success && spacesResource is Resource.Success-> {
                            // If any data is null, nothing is rebuilt and the previously published
                            // items stay as they are.
                            if (archiveElementsResource.data == null || filterResource.data == null || boardAuthResource.data == null || spacesResource.data == null) return@combine
                            // This replaces sectionedItems, reapplies the last selection and
                            // republishes filterItems with the current query.
                            setFilterItemList(archiveElementsResource.data, boardAuthResource.data, spacesResource.data)
                        }
                        else -> {}
                    }
                }.launchIn(this)
        }
    }


    internal fun setFilterItemList(items: List<ArchiveOrTrashElement>, boardAuthorizations: List<BoardAuthorizationResponse>, spaces: List<Space>) {
        sectionedItems = makeSpacesBoardMap(items, boardAuthorizations, spaces)
        updateSelection(lastSelection)
    }

    /**
     * Element groups are keyed by their sourceSpace, and each key is re-created with private and
     * default taken from the matching Space. A space id missing from spaces gives false for both.
     */
    private fun makeSpacesBoardMap(items: List<ArchiveOrTrashElement>, boardAuthorizations: List<BoardAuthorizationResponse>, spaces: List<Space>): Map<SourceSpace, List<FilterItem>> {
        val groupedSections = items.groupBy { it.sourceSpace }
        val map = mutableMapOf<SourceSpace, List<FilterItem>>()
        groupedSections.keys.forEach { sourceSpace ->
            val closed   = spaces.find { sourceSpace.id == it.id }?.kind == SpaceKind.CLOSED
            val isHomeSpace = spaces.find { sourceSpace.id == it.id }?.defaultSpace ==true
            map[sourceSpace.copy(`private` = closed, `default` = isHomeSpace)] = makeBoardsFilterList(groupedSections[sourceSpace]!!, boardAuthorizations)
        }
        return map
    }

    private fun makeBoardsFilterList(boardElements: List<ArchiveOrTrashElement>, boardAuthorizations: List<BoardAuthorizationResponse>): List<FilterItem> {
        // Counts elements per sourceBoard; for example, three elements from board A and one from B
        // give two items with counts 3 and 1. A board with no authorization entry is not marked
        // private.
        val groupedBoards = boardElements.groupingBy { it.sourceBoard }.eachCount()
        return groupedBoards.map { board ->
            val filter = Filter(column = "archive-boards-filter", value = board.key.id, displayText = board.key.title)
            val isPrivate = boardAuthorizations.find { board.key.id==it.id }?.kind==BoardKind.PRIVATE
            FilterItem(filter = filter, count = board.value, isPrivateBoard = isPrivate)
        }
    }

    /**
     * Selection matches by equality of Filter. Storing the list lets setFilterItemList keep it
     * across rebuilds.
     */
    fun updateSelection(selectedFilters: List<Filter>) {
        lastSelection = selectedFilters
        sectionedItems.values.flatten().forEach {
            it.selected = selectedFilters.contains(it.filter)
        }
        setQuery(searchQuery)
    }

    fun setQuery(query: String) {
        searchQuery = query
        val results = mutableMapOf<SourceSpace, List<FilterItem>>()
        // An empty query keeps every section, including sections whose item lists are empty.
        if(query.isEmpty()) {
            sectionedItems.forEach { (sourceSpace, itemList) ->
                val list = mutableListOf<FilterItem>()
                itemList.forEach { item ->
                    list.add(item.copy())
                }
                results[sourceSpace.copy()] = list
            }
        }else {
            // An item is kept if either the space title or the board's displayText matches, so a
            // query such as "desi" against a space titled "Design" keeps all of that space's
            // boards.
            sectionedItems.forEach { (sourceSpace, itemList) ->
                val list = itemList.filter { item ->
                    sourceSpace.title.searchIgnoringDiacriticsAndCase(query) || (item.filter.displayText?.searchIgnoringDiacriticsAndCase(query) == true)}.map { it.copy()
                }
                // Sections left with no matches are dropped, so the UI shows no empty headers
                // during a search.
                if (list.isNotEmpty()) {
                    results[sourceSpace.copy()] = list
                }
            }
        }
        // StateFlow compares the new map by equality, so a result equal to the current value emits
        // nothing.
        _filterItems.value = results
    }

}
