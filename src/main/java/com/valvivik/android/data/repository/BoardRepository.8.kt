package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.FavoriteBoardsDataSource
import com.valvivik.android.data.local.RecentBoardsDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.ws.events.model.BoardItemAttributeCreate
import com.valvivik.android.data.ws.events.model.BoardItemAttributeDelete
import com.valvivik.android.data.ws.events.model.BoardItemGroupUpdate
import com.valvivik.android.data.ws.events.model.BoardRestore
import com.valvivik.android.data.ws.events.model.BoardUpdate
import com.valvivik.android.data.ws.events.model.BoardViewCreate
import com.valvivik.android.data.ws.events.model.BoardViewUpdate
import com.valvivik.android.data.ws.events.model.WSItemGroupRestore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Board state held locally: websocket board events are forwarded to localBoardDataSource, and
 * favorites and recent boards are kept in step when a board's title or kind changes.
 */
class BoardRepository @Inject constructor(
    val apiInterface: ApiInterface,
    val localBoardDataSource: BoardDataSource,
    private val localFavoriteBoardsLocalDataSource: FavoriteBoardsDataSource,
    private val localRecentBoardsDataSource: RecentBoardsDataSource
) : BaseDataSource() {

    /** Websocket listeners for all board related events **/
    fun wsBoardViewCreated(boardViewCreate: BoardViewCreate) {
        localBoardDataSource.wsBoardViewCreated(boardViewCreate)
    }

    fun wsBoardItemAttributeDelete(boardItemAttributeDelete: BoardItemAttributeDelete) {
        localBoardDataSource.wsBoardItemAttributeDelete(boardItemAttributeDelete)
    }

    fun wsBoardItemAttributeCreate(boardItemAttributeCreate: BoardItemAttributeCreate) {
        localBoardDataSource.wsBoardItemAttributeCreate(boardItemAttributeCreate){ boardId, spaceId ->
            CoroutineScope(Dispatchers.IO).launch {
                handleBoardItemAttributeCreate(spaceId, boardId)
            }
        }
    }

    fun wsBoardViewUpdate(boardViewUpdate: BoardViewUpdate) {

        localBoardDataSource.wsBoardViewUpdate(boardViewUpdate) { boardId, spaceId, viewId ->
            CoroutineScope(Dispatchers.IO).launch {
                handleBoardViewUpdate(spaceId, boardId, viewId)
            }

        }
    }

    fun wsBoardDeleted() {
        // Delete, archive and restore events run their local update on Dispatchers.Main, while
        // item group create and update events call localBoardDataSource directly on the caller's
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardDeleted()
        }
    }

    fun wsBoardArchived() {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardArchived()
        }
    }

    fun wsBoardItemGroupCreate(itemGroup: ItemGroup) {
        localBoardDataSource.wsBoardItemGroupCreate(itemGroup)
    }

    fun wsBoardItemGroupRestore(itemGroup: WSItemGroupRestore) {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardItemGroupRestore(itemGroup)
        }
    }

    fun wsBoardItemGroupUpdate(boardItemGroupUpdate: BoardItemGroupUpdate) {
        localBoardDataSource.wsBoardItemGroupUpdate(boardItemGroupUpdate)
    }

    fun wsBoardItemGroupDelete(itemGroupId: Long) {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardItemGroupDelete(itemGroupId)
        }
    }

    fun wsBoardItemGroupArchive(itemGroupId: Long) {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardItemGroupArchive(itemGroupId)
        }
    }

    fun wsBoardUpdate(boardUpdate: BoardUpdate) {
        localBoardDataSource.wsBoardUpdate(
            boardUpdate,
            { boardId, spaceId ->
                CoroutineScope(Dispatchers.IO).launch {
                    handleBoardUpdate(spaceId, boardId)
                }
            },
            { boardId, oldSpaceId, boardResponse ->
                    localFavoriteBoardsLocalDataSource.updateBoard(
                        oldSpaceId,
                        boardId,
                        boardResponse.title,
                        boardResponse.kind
                    )
                    localRecentBoardsDataSource.updateBoard(
                        oldSpaceId,
                        boardId,
                        boardResponse.title,
                        boardResponse.kind
                    )
            })
    }

    fun wsBoardRestore(board: BoardRestore) {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardRestore(board)
        }
    }

    /**
     * Only a Forbidden error counts as lost access and drops the board locally. Other errors,
     * Loading and Success leave local state as it is, so a failed request does not remove a board
     * the user may still see.
     */
    private suspend fun isBoardAvailableInNewSpace(spaceId: Long, boardId: Long) {
        val boardResource = doApiBackgroundWork{apiInterface.getBoard(spaceId, boardId)}
        when (boardResource) {
            is Resource.Error -> {
                when (boardResource.errorType) {
                    is ErrorType.ErrorForbidden -> {
                        localBoardDataSource.wsUserBoardAccessLoss(boardId)
                    }
                    else -> {

                    }
                }
            }
            is Resource.Loading -> {}
            is Resource.Success -> {}
        }
    }
}
