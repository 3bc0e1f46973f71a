package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.database.dao.CollapsedGroupDao
import com.valvivik.android.data.local.database.model.CollapsedGroupEntity
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.automation.AutomationResp
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.ws.events.model.BoardItemCreate
import com.valvivik.android.data.ws.events.model.BoardItemRestore
import com.valvivik.android.data.ws.events.model.BoardViewDelete
import com.valvivik.android.data.ws.events.model.WSTaskItemUpdate
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

class BoardRepository @Inject constructor(
    private val apiInterface: ApiInterface,
    private val localBoardDataSource: BoardDataSource,
    private val collapsedGroupDao: CollapsedGroupDao,
) : BaseDataSource() {

    suspend fun getBoardView(
        spaceId: Long,
        boardId: Long,
        boardViewId: Long
    ): Resource<BoardView> {
        val res = doApiBackgroundWork {
            apiInterface.getBoardView(spaceId, boardId, boardViewId)
        }

        // The fetched view is written locally only on success with non-null data; a failed or
        // empty response leaves the local copy untouched and is still returned to the caller.
        if (res is Resource.Success && res.data != null) {
            localBoardDataSource.createBoardView(spaceId, boardId, res.data)
        }

        return res
    }

    private suspend fun getBoardViews(spaceId: Long, boardId: Long): Resource<List<BoardView>> {
        val res = doApiBackgroundWork {
            apiInterface.getBoardViews(spaceId, boardId)
        }

        // On success the fetched list is passed to the local source as the set of views now
        // available; a failure or null list skips the local write.
        if (res is Resource.Success && res.data != null) {
            localBoardDataSource.wsFAPrivateViewsGotAvailable(spaceId, boardId, res.data)
        }

        return res
    }

    suspend fun changeBoardViewVisibility(
        spaceId: Long,
        boardId: Long,
        boardViewId: Long,
        visibility: BoardViewVisibility,
    ): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())

        val res = doApiBackgroundWork {
            apiInterface.changeBoardViewVisibility(
                spaceId,
                boardId,
                boardViewId,
                visibility
            )
        }

        // The local visibility changes only after the server accepts it, so a failed request
        // leaves local state matching the server. Loading is emitted first, then the result.
        if (res is Resource.Success) {
            localBoardDataSource.changeBoardViewVisibility(
                spaceId,
                boardId,
                boardViewId,
                visibility
            )
        }

        emit(res)
    }

    /**
     * A HashSet is returned, so duplicate group ids collapse and membership checks are constant
     * time.
     */
    suspend fun getCollapsedGroups(userId: Long, boardViewId: Long): HashSet<Long> {
        return collapsedGroupDao.getCollapsedGroups(userId, boardViewId)
            .map { it.groupId }
            .toHashSet()
    }

    /**
     * One entity per group id, so an empty list writes nothing; how duplicates or existing rows
     * are handled depends on the DAO insert.
     */
    suspend fun saveCollapsedGroups(userId: Long, boardViewId: Long, collapsedGroups: List<Long>) {
        collapsedGroupDao.insertCollapsedGroups(collapsedGroups.map {
            CollapsedGroupEntity(
                userId = userId,
                boardViewId = boardViewId,
                groupId = it
            )
        })
    }

    /**
     * Builds entities equal in key fields to the ones saved, so they match stored rows; an empty
     * list deletes nothing.
     */
    suspend fun deleteCollapsedGroups(userId: Long, boardViewId: Long, collapsedGroups: List<Long>) {
        collapsedGroupDao.deleteCollapsedGroups(collapsedGroups.map {
            CollapsedGroupEntity(
                userId = userId,
                boardViewId = boardViewId,
                groupId = it
            )
        })
    }

    /**
     * Emits only the final result with no Loading state first, and nothing is stored locally.
     */
    suspend fun getBoardAutomations(
        workspaceId: Long,
        boardId: Long
    ): Flow<Resource<List<AutomationResp>>> = flow {
        val res = doApiBackgroundWork {
            apiInterface.getBoardAutomations(
                workspaceId,
                boardId
            )
        }
        emit(res)
    }

    fun wsBoardItemUpdate(itemId: Long, changedProps: WSTaskItemUpdate?) {
        localBoardDataSource.wsItemUpdate(itemId, changedProps)
    }

    fun wsItemCreate(boardItemCreate: BoardItemCreate) {
        localBoardDataSource.wsItemCreate(boardItemCreate.item)
    }

    fun wsItemRestore(boardItemRestore: BoardItemRestore) {
        // Runs on a new CoroutineScope that is never cancelled, so the restore outlives the caller
        // and is not awaited; any failure goes unhandled and the method returns before the item is
        // restored.
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsItemRestore(boardItemRestore.item)
        }
    }

    fun wsBoardItemAttributeUpdate(attributeKey: String, itemId: Long, value: JsonElement?) {
        localBoardDataSource.wsItemValueUpdate(attributeKey, itemId, value)
    }

    fun wsBoardViewDeleted(boardViewDelete: BoardViewDelete) {
        localBoardDataSource.wsBoardViewDelete(boardViewDelete)
    }

}
