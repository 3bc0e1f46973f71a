/*
 * Keeps archive elements, trash elements, board authorizations and the two filter lists in memory
 * as MutableStateFlows, handing out read-only views and replacing values through update. Element
 * and authorization flows start as Resource.Loading, while both filter flows start as an empty
 * Success. Archive updates check the current archive filters and boardFilterActive, and may reset
 * the filters through initFilters before storing the new list. Moving an entity between archive
 * and trash removes it by id from one flow, then appends it to the other.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.board.BoardAuthorizationResponse
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.utils.FiltersUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ArchiveTrashElementsLocalDataSource : ArchiveTrashElementsDataSource {
    private val _archiveElementsFlow =
        MutableStateFlow<Resource<List<ArchiveOrTrashElement>>>(Resource.Loading())

    // Whether the archive filters were initialized with a non-empty list of board filters.
    // Those filters are cleared once they would hide every archive element.
    private var boardFilterActive = false

    override fun getArchiveElementsFlow(): Flow<Resource<List<ArchiveOrTrashElement>>> =
        _archiveElementsFlow.asStateFlow()

    /**
     * Returns null whenever the current Resource carries no data.
     */
    override fun getArchiveElements(): List<ArchiveOrTrashElement>? = _archiveElementsFlow.value.data

    override fun updateArchiveElements(archiveOrTrashElements: Resource<List<ArchiveOrTrashElement>>) {
        // The filter check runs only for a Success with data; other states and null data go
        // straight to the store. The filtered list only decides whether to drop the board filters,
        // and the Resource stored at the end is the one passed in, unfiltered.
        archiveOrTrashElements.data?.let { list ->
            if (archiveOrTrashElements is Resource.Success) {
                // Any non-Success filter state or null filter data counts as no filters, so each
                // element is checked against an empty list.
                val activeFilters = if(_archiveFiltersFlow.value is Resource.Success && _archiveFiltersFlow.value.data != null)
                    _archiveFiltersFlow.value.data!! else listOf()
                val filteredArchiveElements = list.mapNotNull { element ->
                    if (FiltersUtil.checkFiltersForElement(element, activeFilters)) element else null
                }
                // Example: board filters were seeded and the new list has three elements, none of
                // which pass FiltersUtil.checkFiltersForElement. The filtered list is empty, so
                // archive filters become an empty Success and trash filters are cleared too,
                // before collectors see the new elements.
                if (filteredArchiveElements.isEmpty() && boardFilterActive) {
                    initFilters(listOf())
                    boardFilterActive = false
                }
            }
        }
        _archiveElementsFlow.update { archiveOrTrashElements }
    }

    private val _boardAuthorizationsFlow =
        MutableStateFlow<Resource<List<BoardAuthorizationResponse>>>(Resource.Loading())

    override fun getBoardAuthorizationFlow(): Flow<Resource<List<BoardAuthorizationResponse>>> =
        _boardAuthorizationsFlow.asStateFlow()

    override fun getBoardAuthorizations(): List<BoardAuthorizationResponse>? = _boardAuthorizationsFlow.value.data

    override fun updateBoardAuthorizations(boardAuthorizations: Resource<List<BoardAuthorizationResponse>>) {
        _boardAuthorizationsFlow.update { boardAuthorizations }
    }

    private val _trashElementsFlow =
        MutableStateFlow<Resource<List<ArchiveOrTrashElement>>>(Resource.Loading())

    override fun getTrashElementsFlow(): Flow<Resource<List<ArchiveOrTrashElement>>> =
        _trashElementsFlow.asStateFlow()

    override fun getTrashElements(): List<ArchiveOrTrashElement>? = _trashElementsFlow.value.data

    /**
     * Starts as an empty Success, so updateArchiveElements treats the initial state as having no
     * filters.
     */
    private val _archiveFiltersFlow =
        MutableStateFlow<Resource<List<Filter>>>(Resource.Success(listOf()))

    override fun getArchiveFiltersFlow(): Flow<Resource<List<Filter>>> =
        _archiveFiltersFlow.asStateFlow()

    override fun updateArchiveFilters(filters: Resource<List<Filter>>) {
        _archiveFiltersFlow.update { filters }
    }

    override fun initFilters(filters: List<Filter>) {
        // Any non-empty list marks the filters as board filters, which updateArchiveElements may
        // clear later. Trash filters are reset to an empty Success on every call.
        boardFilterActive = filters.isNotEmpty()
        _archiveFiltersFlow.update { Resource.Success(filters) }
        _trashFiltersFlow.update { Resource.Success(listOf()) }
    }

    private val _trashFiltersFlow =
        MutableStateFlow<Resource<List<Filter>>>(Resource.Success(listOf()))

    override fun getTrashFiltersFlow(): Flow<Resource<List<Filter>>> =
        _trashFiltersFlow.asStateFlow()

    override fun updateTrashFilters(filters: Resource<List<Filter>>) {
        _trashFiltersFlow.update { filters }
    }

    override fun updateTrashElements(archiveOrTrashElements: Resource<List<ArchiveOrTrashElement>>) {
        _trashElementsFlow.update { archiveOrTrashElements }
    }

    override fun removeFromTrash(entity: ArchiveOrTrashElement) {
        // If the current Resource has no data it is kept unchanged, so Loading stays Loading.
        // Otherwise the result is a Success even if the old state was not. Every entry sharing the
        // id is dropped: trash [id 1, id 2] minus id 1 gives Success([id 2]).
        _trashElementsFlow.update {
            val newData =
                it.data?.filter { oldEntity: ArchiveOrTrashElement -> oldEntity.id != entity.id }
            if (newData != null) Resource.Success(
                newData
            ) else it
        }
    }

    override fun removeFromArchive(entity: ArchiveOrTrashElement) {
        // Same rules as removeFromTrash, applied to the archive flow.
        _archiveElementsFlow.update {
            val newData =
                it.data?.filter { oldEntity: ArchiveOrTrashElement -> oldEntity.id != entity.id }
            if (newData != null) Resource.Success(
                newData
            ) else it
        }
    }

    override fun moveToArchive(entity: ArchiveOrTrashElement) {
        // Removal from trash happens first. If the archive then has no data, the entity ends up in
        // neither list; otherwise plus appends it as the last archive entry.
        removeFromTrash(entity = entity)
        _archiveElementsFlow.update {
            val newData = it.data?.plus(entity)
            if (newData != null) Resource.Success(newData) else it
        }
    }

    override fun moveToTrash(entity: ArchiveOrTrashElement) {
        // Mirror of moveToArchive: removal from the archive runs first, and the entity is appended
        // to trash only if trash already holds data.
        removeFromArchive(entity = entity)
        _trashElementsFlow.update {
            val newData = it.data?.plus(entity)
            if (newData != null) Resource.Success(newData) else it
        }
    }
}
