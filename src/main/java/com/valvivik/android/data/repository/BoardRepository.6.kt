package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.CreateBoardViewReq
import com.valvivik.android.data.model.item_group.ItemGroupUpdateReq
import com.valvivik.android.utils.convert
import kotlinx.coroutines.flow.flow

/**
 * Each operation returns a cold flow that emits Loading, runs the remote call, mirrors a
 * successful result into the local board cache and then emits that result.
 */
class BoardRepository : BaseDataSource() {

    private val localBoardDataSource = BoardDataSource()


    suspend fun deleteItemGroup(spaceId: Long, boardId: Long, itemGroupId: Long) = flow {
        emit(Resource.Loading())
        val deleteData = doApiBackgroundWork {
            deleteItemGroupRequest(
                spaceId, boardId, itemGroupId
            )
        }
        // The local cache changes only after the server confirms, so a failed request leaves
        // cached data matching the server.
        if (deleteData is Resource.Success) {
            localBoardDataSource.removeItemGroup(itemGroupId, spaceId, boardId)
        }
        emit(deleteData)
    }


    suspend fun changeColorItemGroup(
        spaceId: Long, boardId: Long, itemGroupId: Long, groupColor: String
    ) = flow {
        emit(Resource.Loading())
        val boardEx = localBoardDataSource.getBoard(spaceId, boardId)

        // The update request is built from the cached group, so a board or group missing from the
        // cache fails here without any network call.
        val itemGroup = boardEx?.itemGroups?.firstOrNull {
            it.id == itemGroupId
        }

        if (itemGroup == null) {
            emit(Resource.Error())
            return@flow
        }

        // Only the colour is changed; every other field is sent as currently cached, which can
        // overwrite server changes the cache has not seen yet.
        val updateAttempt = itemGroup.copy(
            groupColor = groupColor
        ).convert(ItemGroupUpdateReq::class.java)

        val updateData = doApiBackgroundWork {
            updateItemGroupRequest(spaceId, boardId, itemGroupId, updateAttempt)
        }

        // A success with no body leaves the cache untouched but is still emitted to the caller.
        if (updateData is Resource.Success && updateData.data != null) {
            localBoardDataSource.updateItemGroup(spaceId, boardId, updateData.data!!)
        }

        emit(updateData)

    }

    suspend fun addNewView(
        spaceId: Long, boardId: Long, createBoardViewReq: CreateBoardViewReq
    ) = flow {
        emit(Resource.Loading())
        val createData = doApiBackgroundWork {
            createBoardViewRequest(
                spaceId, boardId, createBoardViewReq
            )
        }
        if (createData is Resource.Success && createData.data != null) {
            localBoardDataSource.createBoardView(spaceId, boardId, createData.data!!)
        }
        emit(createData)
    }

    suspend fun duplicateBoardView(
        spaceId: Long, boardId: Long, boardViewId: Long
    ) = flow {
        emit(Resource.Loading())
        val duplicateData = doApiBackgroundWork {
            duplicateBoardViewRequest(
                spaceId, boardId, boardViewId
            )
        }
        if (duplicateData is Resource.Success && duplicateData.data != null) {
            // A duplicated view is cached the same way as a newly created one.
            localBoardDataSource.createBoardView(spaceId, boardId, duplicateData.data!!)
        }
        emit(duplicateData)
    }

    suspend fun deleteBoardView(
        spaceId: Long, boardId: Long, boardViewId: Long
    ) = flow {
        emit(Resource.Loading())
        val deleteData = doApiBackgroundWork {
            deleteBoardViewRequest(
                spaceId, boardId, boardViewId
            )
        }
        if (deleteData is Resource.Success) {
            localBoardDataSource.deleteBoardView(spaceId, boardId, boardViewId)
        }
        emit(deleteData)
    }


}
