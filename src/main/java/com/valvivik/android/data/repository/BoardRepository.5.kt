package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.SpaceDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.item_group.ItemGroupUpdateReq
import com.valvivik.android.utils.convert
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Board and item group operations: each flow emits a loading state, calls the API in the
// background, updates the local data on success and then emits the result.
class BoardRepository @Inject constructor(
    private val remoteBoardDataSource: BoardApi,
    private val localSpaceDataSource: SpaceDataSource,
    private val localBoardDataSource: BoardDataSource
) : BaseDataSource() {

    /**
     * Deleting and archiving a board update local data in the same way. Only the endpoint differs.
     */
    suspend fun deleteBoard(
        spaceId: Long,
        boardId: Long,
        folderId: Long?
    ): Flow<Resource<Unit>> {
        // The flow is cold, so nothing is called until it is collected, and each collection
        // repeats the API call.
        return flow {
            emit(Resource.Loading())
            val boardDataRes = doApiBackgroundWork {
                remoteBoardDataSource.deleteBoard(
                    spaceId = spaceId,
                    boardId = boardId
                )
            }
            // Local state changes only when the API reports Success with a non-null body. On
            // Error, or on Success with a null body, the board stays in place locally and the
            // result is still emitted.
            if (boardDataRes is Resource.Success && boardDataRes.data != null) {
                //set isArchivedDeleted to true
                localBoardDataSource.updateArchivedDeleted(
                    spaceId = spaceId,
                    boardId = boardId,
                    isArchivedDeleted = true
                )
                //remove the board from the folder or space
                localSpaceDataSource.removeBoard(
                    spaceId = spaceId,
                    boardId = boardId,
                    folderId = folderId
                )
            }
            emit(boardDataRes)
        }
    }

    suspend fun archiveBoard(
        spaceId: Long,
        boardId: Long,
        folderId: Long?
    ): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.Loading())
            val archiveBoardRes = doApiBackgroundWork {
                remoteBoardDataSource.archiveBoard(
                    spaceId = spaceId,
                    boardId = boardId
                )
            }
            if (archiveBoardRes is Resource.Success && archiveBoardRes.data != null) {
                //set isArchivedDeleted to true
                localBoardDataSource.updateArchivedDeleted(
                    spaceId = spaceId,
                    boardId = boardId,
                    isArchivedDeleted = true
                )
                //remove board from folder or space
                localSpaceDataSource.removeBoard(
                    spaceId = spaceId,
                    boardId = boardId,
                    folderId = folderId
                )
            }
            emit(archiveBoardRes)
        }
    }

    suspend fun restoreBoard(
        spaceId: Long,
        boardId: Long
    ): Flow<Resource<BoardResponse>> {
        return flow {
            emit(Resource.Loading())
            val restoreBoardRes = doApiBackgroundWork {
                remoteBoardDataSource.restoreBoard(
                    spaceId = spaceId,
                    boardId = boardId
                )
            }
            if (restoreBoardRes is Resource.Success && restoreBoardRes.data != null) {
                // Restoring replaces the cached board with the server's response instead of just
                // clearing the archived/deleted flag. This also brings back fields that changed
                // while the board was archived.
                localBoardDataSource.updateBoard(
                    spaceId = spaceId,
                    boardId = boardId,
                    newData = restoreBoardRes.data
                )
            }
            emit(restoreBoardRes)
        }
    }

    suspend fun renameItemGroup(
        spaceId: Long,
        boardId: Long,
        itemGroupId: Long,
        groupName: String
    ): Flow<Resource<ItemGroup>> {
        return flow {
            emit(Resource.Loading())
            // The rename request is built from the locally cached group, so a board or group that
            // is not cached locally ends the flow with an Error before any API call is made.
            val boardLocalData = localBoardDataSource.getBoard(spaceId, boardId)
            val itemGroupLocalData = boardLocalData?.itemGroups?.find { it.id == itemGroupId }
            if (itemGroupLocalData == null) {
                emit(Resource.Error())
                return@flow
            }
            // Only the name is replaced on a copy of the cached group. Every other field sent to
            // the API keeps its cached value.
            val itemGroupUpdateReq: ItemGroupUpdateReq =
                itemGroupLocalData.copy(name = groupName).convert(ItemGroupUpdateReq::class.java)
            val itemGroupRes = doApiBackgroundWork {
                remoteBoardDataSource.renameItemGroup(
                    spaceId = spaceId,
                    boardId = boardId,
                    itemGroupId = itemGroupId,
                    itemGroupUpdateReq = itemGroupUpdateReq
                )
            }
            if (itemGroupRes is Resource.Success && itemGroupRes.data != null) {
                // The cache is updated with the group returned by the server, not with the locally
                // built request, so any server-side normalisation of the name is kept.
                localBoardDataSource.updateItemGroup(
                    spaceId = spaceId,
                    boardId = boardId,
                    newData = itemGroupRes.data
                )
            }
            emit(itemGroupRes)
        }
    }

    suspend fun archiveItemGroup(
        spaceId: Long,
        boardId: Long,
        itemGroupId: Long
    ): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.Loading())
            val archiveItemRes = doApiBackgroundWork {
                remoteBoardDataSource.archiveItemGroup(
                    spaceId = spaceId,
                    boardId = boardId,
                    itemGroupId = itemGroupId
                )
            }
            // Unlike the other calls here, this only requires Success and does not check data for
            // null, because a Unit body may arrive empty and the local group must still be
            // removed.
            if (archiveItemRes is Resource.Success) {
                //remove item group from local database
                localBoardDataSource.removeItemGroup(itemGroupId, spaceId, boardId)
            }
            emit(archiveItemRes)
        }
    }
}
