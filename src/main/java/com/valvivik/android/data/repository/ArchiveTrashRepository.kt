/*
 * Keeps archived and trashed elements, board authorizations and the archive and trash filters in a
 * local data source, in step with the server. The read methods return the cached list when there
 * is one. Otherwise they fetch it, storing a Loading state and then the fetched Resource in the
 * local source so that its flows update. Each action method returns a cold Flow that emits
 * Loading, runs the server call through doApiBackgroundWork, changes the local lists only on
 * Success, and then emits the server result. Restoring an item also puts it back into its source
 * board through the board data source.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.ArchiveTrashElementsDataSource
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.board.BoardAuthorizationResponse
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.item.mapToTaskItem
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * apiInterface is public while both data sources are private. The board data source is used only
 * when a single item is restored.
 */
class ArchiveTrashRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val archiveTrashElementsLocalDataSource: ArchiveTrashElementsDataSource,
    private val localBoardDataSource: BoardDataSource
) : BaseDataSource() {

    /**
     * Observers get changes here whenever a get, move, remove or restore method below writes to
     * the local source. The getter asks the data source for the flow on each access.
     */
    @Suppress("unused")
    val archiveElementsFlow
    get() = archiveTrashElementsLocalDataSource.getArchiveElementsFlow()

    @Suppress("unused")
    suspend fun getArchiveElements(refresh: Boolean = false): Resource<List<ArchiveOrTrashElement>> {
        // With refresh the cache is skipped. Loading is stored first so observers of
        // archiveElementsFlow can show progress. Then the Resource returned by the call replaces
        // it, whether it is a Success or not.
        return if (refresh) {
            archiveTrashElementsLocalDataSource.updateArchiveElements(Resource.Loading())
            val result = doApiBackgroundWork { apiInterface.getArchiveElements() }
            archiveTrashElementsLocalDataSource.updateArchiveElements(result)
            result
        } else {
            // A null result means nothing is cached yet. An empty list is not null, so it is
            // returned as Success without a network call.
            val result = archiveTrashElementsLocalDataSource.getArchiveElements()
            if (result != null) {
                Resource.Success(result)
            } else {
                archiveTrashElementsLocalDataSource.updateArchiveElements(Resource.Loading())
                val apiResult = doApiBackgroundWork { apiInterface.getArchiveElements() }
                archiveTrashElementsLocalDataSource.updateArchiveElements(apiResult)
                apiResult
            }
        }
    }

    @Suppress("unused")
    val boardAuthorizationsFlow
    get() = archiveTrashElementsLocalDataSource.getBoardAuthorizationFlow()

    @Suppress("unused")
    suspend fun getBoardAuthorizations(refresh: Boolean = false): Resource<List<BoardAuthorizationResponse>> {
        // Uses the same cache-or-fetch rule as getArchiveElements, applied to board authorizations
        // and their own flow.
        return if (refresh) {
            archiveTrashElementsLocalDataSource.updateBoardAuthorizations(Resource.Loading())
            val result = doApiBackgroundWork { apiInterface.getBoardAuthorizations() }
            archiveTrashElementsLocalDataSource.updateBoardAuthorizations(result)
            result
        } else {
            val result = archiveTrashElementsLocalDataSource.getBoardAuthorizations()
            if (result != null) {
                Resource.Success(result)
            } else {
                archiveTrashElementsLocalDataSource.updateBoardAuthorizations(Resource.Loading())
                val apiResult = doApiBackgroundWork { apiInterface.getBoardAuthorizations() }
                archiveTrashElementsLocalDataSource.updateBoardAuthorizations(apiResult)
                apiResult
            }
        }
    }

    @Suppress("unused")
    val trashElementsFlow
        get() = archiveTrashElementsLocalDataSource.getTrashElementsFlow()

    @Suppress("unused")
    suspend fun getTrashElements(refresh: Boolean = false): Resource<List<ArchiveOrTrashElement>> {
        // Uses the same rule again for trash elements, so the stored state always follows the last
        // fetch that was made.
        return if (refresh) {
            archiveTrashElementsLocalDataSource.updateTrashElements(Resource.Loading())
            val result = doApiBackgroundWork { apiInterface.getTrashElements() }
            archiveTrashElementsLocalDataSource.updateTrashElements(result)
            result
        } else {
            val result = archiveTrashElementsLocalDataSource.getTrashElements()
            if (result != null) {
                Resource.Success(result)
            } else {
                archiveTrashElementsLocalDataSource.updateTrashElements(Resource.Loading())
                val apiResult = doApiBackgroundWork { apiInterface.getTrashElements() }
                archiveTrashElementsLocalDataSource.updateTrashElements(apiResult)
                apiResult
            }
        }
    }

    @Suppress("unused")
    val archiveFiltersFlow
    get() = archiveTrashElementsLocalDataSource.getArchiveFiltersFlow()

    /**
     * Passes the list straight to the local source, with no Resource wrapper and no Loading step,
     * unlike the two save methods.
     */
    @Suppress("unused")
    fun initFilters(filters: List<Filter>) {
        archiveTrashElementsLocalDataSource.initFilters(filters)
    }

    @Suppress("unused")
    suspend fun saveArchiveFilters(filters: List<Filter>): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        archiveTrashElementsLocalDataSource.updateArchiveFilters(Resource.Success(filters))
        emit(Resource.Success(null))
    }

    @Suppress("unused")
    val trashFiltersFlow
        get() = archiveTrashElementsLocalDataSource.getTrashFiltersFlow()

    @Suppress("unused")
    suspend fun saveTrashFilters(filters: List<Filter>): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        archiveTrashElementsLocalDataSource.updateTrashFilters(Resource.Success(filters))
        emit(Resource.Success(null))
    }

    // Callers read these flows through their getters.
    @JvmName("archiveElementsFlowOf") fun getArchiveElementsFlow() = archiveElementsFlow
    /**
     * The JvmName renames avoid a JVM signature clash with the getters that Kotlin already
     * generates for the properties of the same names.
     */
    @JvmName("boardAuthorizationsFlowOf") fun getBoardAuthorizationsFlow() = boardAuthorizationsFlow
    @JvmName("trashElementsFlowOf") fun getTrashElementsFlow() = trashElementsFlow
    @JvmName("archiveFiltersFlowOf") fun getArchiveFiltersFlow() = archiveFiltersFlow
    @JvmName("trashFiltersFlowOf") fun getTrashFiltersFlow() = trashFiltersFlow

    @Suppress("unused")
    suspend fun archiveItem(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())
        val result = doApiBackgroundWork { archiveItemRequest(entity) }
        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.moveToArchive(entity)
        }
        emit(result)
    }

    @Suppress("unused")
    suspend fun archiveGroup(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())
        val result =
            doApiBackgroundWork { archiveGroupRequest(entity) }
        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.moveToArchive(entity)
        }
        emit(result)
    }

    @Suppress("unused")
    suspend fun archiveBoard(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())
        val result =
            doApiBackgroundWork { archiveBoardRequest(entity) }
        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.moveToArchive(entity)
        }
        emit(result)
    }

    @Suppress("unused")
    suspend fun trashItem(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())
        val result = doApiBackgroundWork { trashItemResult(entity) }
        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.moveToTrash(entity)
        }
        emit(result)
    }

    @Suppress("unused")
    suspend fun trashGroup(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())
        val result =
            doApiBackgroundWork { trashGroupResult(entity) }
        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.moveToTrash(entity)
        }

        emit(result)
    }

    @Suppress("unused")
    suspend fun trashBoard(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())
        val result =
            doApiBackgroundWork { trashBoardResult(entity) }
        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.moveToTrash(entity)
        }

        emit(result)
    }

    @Suppress("unused")
    suspend fun deleteItemPermanently(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())
        val result = doApiBackgroundWork { deleteItemPermanentlyRequest(entity) }
        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.removeFromTrash(entity)
        }
        emit(result)
    }

    @Suppress("unused")
    suspend fun deleteGroupPermanently(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())
        val result = doApiBackgroundWork { deleteGroupPermanentlyRequest(entity) }
        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.removeFromTrash(entity)
        }
        emit(result)
    }

    @Suppress("unused")
    suspend fun deleteBoardPermanently(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())
        val result = doApiBackgroundWork { deleteBoardPermanentlyRequest(entity) }
        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.removeFromTrash(entity)
        }
        emit(result)
    }

    @Suppress("unused")
    suspend fun restoreItemFromArchive(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())

        val result =
            doApiBackgroundWork { restoreItemFromArchiveResult(entity) }

        if (result is Resource.Success && result.data != null) {
            //Update local
            archiveTrashElementsLocalDataSource.removeFromArchive(entity)
            // The response is mapped to a task item, and its subitems are passed along as
            // subtasks. The item then reappears locally under the source space and board ids
            // stored on the element.
            val taskItem = mapToTaskItem(result.data!!)
            val subtasks = result.data!!.subitems
            localBoardDataSource.addCreatedItem(entity.sourceSpace.id, entity.sourceBoard.id, taskItem, subtasks)
        }

        emit(result)
    }

    @Suppress("unused")
    suspend fun restoreItemFromTrash(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())

        val result =
            doApiBackgroundWork { restoreItemFromTrashResult(entity) }

        if (result is Resource.Success && result.data != null) {
            //Update local
            archiveTrashElementsLocalDataSource.removeFromTrash(entity)
            val taskItem = mapToTaskItem(result.data!!)
            val subtasks = result.data!!.subitems
            localBoardDataSource.addCreatedItem(entity.sourceSpace.id, entity.sourceBoard.id, taskItem, subtasks)
        }

        emit(result)
    }

    @Suppress("unused")
    suspend fun restoreGroupFromArchive(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())

        val result =
            doApiBackgroundWork { restoreGroupFromArchiveRequest(entity) }

        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.removeFromArchive(entity)
        }

        emit(result)
    }

    @Suppress("unused")
    suspend fun restoreGroupFromTrash(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())

        val result =
            doApiBackgroundWork { restoreGroupFromTrashResult(entity) }

        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.removeFromTrash(entity)
        }

        emit(result)
    }

    @Suppress("unused")
    suspend fun restoreBoardFromArchive(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())

        val result =
            doApiBackgroundWork { restoreBoardFromArchiveRequest(entity) }

        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.removeFromArchive(entity)
        }

        emit(result)
    }

    @Suppress("unused")
    suspend fun restoreBoardFromTrash(entity: ArchiveOrTrashElement) = flow {
        emit(Resource.Loading())

        val result =
            doApiBackgroundWork { restoreBoardFromTrashRequest(entity) }

        if (result is Resource.Success) {
            //Update local
            archiveTrashElementsLocalDataSource.removeFromTrash(entity)
        }

        emit(result)
    }
}
