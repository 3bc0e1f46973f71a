package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.ws.events.model.BoardItemCommentCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentDelete
import com.valvivik.android.data.ws.events.model.BoardItemMultiDelete
import com.valvivik.android.data.ws.events.model.BoardRestore
import com.valvivik.android.data.ws.events.model.BoardUpdate
import com.valvivik.android.data.ws.events.model.WSTaskItemUpdate
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import java.time.ZoneId

// Websocket handlers that keep the local board, excluded-items and selected-item state flows in sync.
class LocalBoardDataSource : BoardDataSource {


    private val _boardFlow = MutableStateFlow<Resource<BoardExtendedResponse>>(Resource.Loading())

    private val _boardWithExcludedItemsFlow = MutableStateFlow<Resource<BoardWithExcludedItems>>(Resource.Loading())

    private val _itemFlow = MutableStateFlow<Resource<TaskItem>>(Resource.Loading())


    override fun wsBoardUpdate(
        boardUpdate: BoardUpdate,
        checkIsBoardAvailable: (Long, Long) -> Unit,
        updateBoardOnHome: (Long, Long, BoardExtendedResponse) -> Unit
    ) {
        // With no board loaded the whole update is dropped, including the home-screen and
        // availability callbacks.
        val currentBoard = _boardFlow.value.data
        if (currentBoard != null) {
            val updatedBoard = currentBoard.copy(
                title = boardUpdate.title ?: currentBoard.title,
                kind = boardUpdate.kind ?: currentBoard.kind,
                // An empty description keeps the current one, null is applied as is
                description = if (boardUpdate.description?.isEmpty() == true) currentBoard.description else boardUpdate.description,
                editPermissionsMode = boardUpdate.editPermissionsMode ?: currentBoard.editPermissionsMode,
                folderId = if (boardUpdate.folderId == -1L) currentBoard.folderId else boardUpdate.folderId,
                spaceId = boardUpdate.spaceId ?: currentBoard.spaceId,
                configuration = boardUpdate.configuration ?: currentBoard.configuration,
                hasFeatureConflicts = boardUpdate.hasFeatureConflicts ?: currentBoard.hasFeatureConflicts
            )
            _boardFlow.updateIf(
                predicate = { it.data != null },
                transform = { _ -> Resource.Success(updatedBoard) }
            )


             // Both flows are only replaced when they already hold data, so a board still loading
             // is left as it is.
             _boardWithExcludedItemsFlow.updateIf(
                predicate = { it.data != null },
                 transform = { current ->
                     val currentState = current.data!!
                     Resource.Success(
                         data = currentState.copy(
                             board = updatedBoard,
                             boardUpdateType = BoardUpdateType.BoardConfigurationChanged(
                                 source = BoardUpdateSource.WebSocket
                             )
                         )
                     )
                 },
            )
            // The home screen shows title and kind, so it is refreshed only when one of them
            // changed.
            if (boardUpdate.title != null || boardUpdate.kind != null) {

                updateBoardOnHome(updatedBoard.id, updatedBoard.spaceId, updatedBoard)
            }
            // A space change may take the board out of the user's reach, so its availability is
            // checked again.
            if (boardUpdate.spaceId != null) {
                checkIsBoardAvailable(updatedBoard.id, updatedBoard.spaceId)
            }

        }

    }
    override suspend fun wsBoardRestore(board: BoardRestore) {
        val currentBoard = _boardFlow.value.data
        currentBoard?.let {
            // Restoring clears both archived and deleted, and may move the board into the space
            // given by the event.
            val updatedResponse = it.copy(spaceId = board.board.spaceId, archived = false, deleted = false)
            _boardFlow.updateIf(predicate = { it.data != null }) {
                Resource.Success(updatedResponse)
            }
            _boardWithExcludedItemsFlow.updateIf(predicate = { it.data != null }, transform = { current ->

                val currentState = current.data!!

                 Resource.Success(
                    data = currentState.copy(
                        board = updatedResponse,
                        boardUpdateType = BoardUpdateType.BoardConfigurationChanged(BoardUpdateSource.WebSocket)
                    )
                )

             })

        }
        // Called even when no board is loaded, so the restored state is recorded either way.
        wsSetBoardRestored(board.board.id)
    }


    override fun wsBoardItemCommentCreate(boardItemCommentCreate: BoardItemCommentCreate) {
        val currentBoard = _boardFlow.value.data
        // Only root comments count; replies carry a rootId and leave the count unchanged. A
        // missing item counts from zero, so a first comment gives 1.
        var previousCount = currentBoard?.items?.find { it.id == boardItemCommentCreate.itemId }?.commentCount?:0
        if(boardItemCommentCreate.itemComment.rootId == null){
            updateItemCommentCount(boardItemCommentCreate.itemId, ++previousCount)
        }
    }

    override fun wsBoardItemCommentDelete(boardItemCommentDelete: BoardItemCommentDelete) {
        // The count drops only when the comment has no thread, or when its thread is deleted along
        // with it.
        if(boardItemCommentDelete.hasThread&&boardItemCommentDelete.includingThread || !boardItemCommentDelete.hasThread){
            val currentBoard = _boardFlow.value.data
            currentBoard?.items?.find { it.id == boardItemCommentDelete.itemId }?.commentCount?.let {
                // Runs only when the item is found and has a count; nothing stops the result going
                // below zero.
                updateItemCommentCount(boardItemCommentDelete.itemId, it-1)
            }
        }
    }

    override suspend fun wsItemMultiDelete(boardItemMultiDelete: BoardItemMultiDelete) {
        val itemMatchedId = _boardFlow.value.data?.let { currentBoard ->
            val excludedItemsIds = _boardWithExcludedItemsFlow.value.data?.excludedItemsIds
            var mutableExcludedItemsIds = excludedItemsIds
            val currentBoardItems = currentBoard.items ?: emptyList()
            var itemFound :TaskItem?=null

            currentBoardItems.forEach { item ->
                mutableExcludedItemsIds = mutableExcludedItemsIds?.minus(item.id)
                if (item.id in boardItemMultiDelete.itemIds) {
                    val currentItem = _itemFlow.value.data
                    if (currentItem != null) {
                        if (currentItem.id == item.id) {
                            itemFound = item
                        }
                    }
                }
            }
            currentBoardItems.filterNot { item -> item.id in boardItemMultiDelete.itemIds }
                .let { updatedItems ->
                    _boardFlow.updateIf(predicate = { it.data != null }) { currentBoardResource ->
                        currentBoardResource.data?.let { currentState ->
                            Resource.Success(currentState.copy(items = updatedItems))
                        }?:currentBoardResource
                    }
                    _boardWithExcludedItemsFlow.updateIf(predicate = { it.data != null }) { currentBoardResource ->
                        currentBoardResource.data?.let { currentState ->
                            Resource.Success(
                                data = currentState.copy(
                                    board = currentState.board.copy(
                                        items = updatedItems
                                    ),
                                    excludedItemsIds = mutableExcludedItemsIds ?: emptySet(),
                                    itemId = -1L,
                                    boardUpdateType = BoardUpdateType.MultipleItemsDeleted(
                                        BoardUpdateSource.WebSocket
                                    )
                                )
                            )
                        } ?: currentBoardResource
                    }
                }
            // Non-null only when the selected item is among the deleted ids; the selected-item
            // flow is then handled below after both board flows are updated.
            return@let itemFound?.id?:null
        }
        if(itemMatchedId!=null){
            val matchedId = itemMatchedId
            val currentItem = _itemFlow.value.data
            if(currentItem!=null){
                if(currentItem.id ==matchedId){
                    _itemFlow.value.data?.let { selectedItem ->
                        _itemFlow.update {
                            // The selected item stays in the flow, marked deleted and not
                            // archived, with the deletion time taken as the current UTC time in
                            // ISO-8601 form.
                            Resource.Success(selectedItem.copy(archived = false, deleted = true, deletedAt = LocalDateTime.now(ZoneId.of("UTC")).toString()),selectedItem.id)
                        }
                    }
                    // A moved item and a deleted item end in different terminal states, chosen by
                    // the event's moved flag.
                    if(boardItemMultiDelete.moved){
                        wsSetItemMoved(itemMatchedId)
                    }else {
                        wsSetItemDeleted(itemMatchedId)
                    }
                }
            }
        }



    }



    override fun wsItemMultiUpdate(items: Map<Long, WSTaskItemUpdate>) {
        // The work runs on the IO dispatcher and so can finish after this call returns; readers
        // must not expect the flows to be updated on return.
        GlobalScope.launch(Dispatchers.IO) {
            _boardFlow.value.data?.let { currentBoard->
                var wsItemMatch :TaskItem?=null
                currentBoard.items.orEmpty().map { item ->
                    if (item.id in items) {
                        val wsItemMatched = items[item.id]
                        val newItemGroupName: String =
                            wsItemMatched?.title ?: item.title
                        val newItemGroupId: Long =
                            wsItemMatched?.itemGroupId ?: item.itemGroupId
                        val newItemGroupRanking =
                            wsItemMatched?.ranking ?: item.ranking
                        val copy = item.copy(
                            itemGroupId = newItemGroupId,
                            ranking = newItemGroupRanking,
                            title = newItemGroupName,
                            parentId = if(wsItemMatched?.parentId == -1L && wsItemMatched?.parentId!=null){
                                item.parentId
                            }else{
                                wsItemMatched?.parentId
                            }
                        )
                        val currentItem = _itemFlow.value.data
                        // Remembered so the open item detail shows the same updated copy as the
                        // board list.
                        if(currentItem!=null&& currentItem.id == item.id){
                            wsItemMatch = copy
                        }
                        copy
                    }else{
                        item
                    }
                }.let {newList->
                    _boardWithExcludedItemsFlow.updateIf(predicate = { it.data != null }) {
                        it.data!!.let {
                            Resource.Success(
                                data = it.copy(
                                    board = it.board.copy(
                                        items = newList
                                    ),
                                    boardUpdateType = BoardUpdateType.MultipleItemsUpdated(
                                        BoardUpdateSource.WebSocket
                                    )
                                )
                            )
                        }
                    }
                    // Overwrites the board with the snapshot read at the start plus the new items,
                    // so a change made to the board flow while this ran is lost.
                    _boardFlow.update {
                        Resource.Success(currentBoard.copy(items = newList))
                    }
                    val currentSelectedItem = _itemFlow.value.data
                    val matchedItem = wsItemMatch
                    if(currentSelectedItem!=null&&matchedItem!=null){
                        if(currentSelectedItem.id== matchedItem.id){
                            _itemFlow.update { Resource.Success(matchedItem,currentSelectedItem.id) }
                        }
                    }
                }
            }

        }
    }

}
