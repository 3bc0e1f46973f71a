/*
 * Declares a store for archive elements, trash elements, board authorizations and separate archive
 * and trash filter lists, each readable as a Flow of Resource. Elements and authorizations also
 * get nullable snapshot getters and whole-Resource setters. The remove and move operations edit
 * single entries rather than replacing a list.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.board.BoardAuthorizationResponse
import com.valvivik.android.data.model.board.Filter
import kotlinx.coroutines.flow.Flow

interface ArchiveTrashElementsDataSource {
    fun getArchiveElementsFlow(): Flow<Resource<List<ArchiveOrTrashElement>>>

    fun getArchiveElements(): List<ArchiveOrTrashElement>?

    fun updateArchiveElements(archiveOrTrashElements: Resource<List<ArchiveOrTrashElement>>)

    fun getBoardAuthorizationFlow(): Flow<Resource<List<BoardAuthorizationResponse>>>

    fun getBoardAuthorizations(): List<BoardAuthorizationResponse>?

    fun updateBoardAuthorizations(boardAuthorizations: Resource<List<BoardAuthorizationResponse>>)

    fun getTrashElementsFlow(): Flow<Resource<List<ArchiveOrTrashElement>>>

    fun getTrashElements(): List<ArchiveOrTrashElement>?

    fun getArchiveFiltersFlow(): Flow<Resource<List<Filter>>>

    fun updateArchiveFilters(filters: Resource<List<Filter>>)

    /**
     * Takes a plain list rather than a Resource, unlike the other filter setters, so callers seed
     * filters directly.
     */
    fun initFilters(filters: List<Filter>)

    fun getTrashFiltersFlow(): Flow<Resource<List<Filter>>>

    fun updateTrashFilters(filters: Resource<List<Filter>>)

    fun updateTrashElements(archiveOrTrashElements: Resource<List<ArchiveOrTrashElement>>)

    fun removeFromTrash(entity: ArchiveOrTrashElement)

    fun removeFromArchive(entity: ArchiveOrTrashElement)

    /**
     * The move operations pair with the remove operations, shifting one entity between the archive
     * and trash lists.
     */
    fun moveToArchive(entity: ArchiveOrTrashElement)

    fun moveToTrash(entity: ArchiveOrTrashElement)
}
