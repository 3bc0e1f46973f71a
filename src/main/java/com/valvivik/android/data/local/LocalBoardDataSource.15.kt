package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.subscription.BoardSubscriptions
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.ws.events.model.BoardItemMultiAttributeValueChange
import com.valvivik.android.data.ws.parser.getExtractedContent
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update

/**
 * In-memory holder of the currently open board, its item and its subscriptions; websocket handlers
 * patch these flows in place and never fetch anything.
 */
class LocalBoardDataSource : BoardDataSource {

    private val _boardFlow = MutableStateFlow<Resource<BoardExtendedResponse>>(Resource.Loading())

    private val _boardWithExcludedItemsFlow =
        MutableStateFlow<Resource<BoardWithExcludedItems>>(Resource.Loading())

    private val _itemFlow = MutableStateFlow<Resource<TaskItem>>(Resource.Loading())

    private val _boardSubscriptionsFlow = MutableStateFlow<BoardSubscriptions?>(null)

    private val _wsUserBoardAccessLoss = MutableSharedFlow<Long>()

    override fun wsBoardItemMultiAttributeValueChange(
        multiAttributeValueChange: BoardItemMultiAttributeValueChange
    ) {
        // Only the open item is patched, and only when the event lists its id; a missing value
        // maps to a null attribute rather than removing the key.
        _itemFlow.value.data?.let { item ->
            if (multiAttributeValueChange.valuesPerItemId.containsKey(item.id)) {
                val attributesMutableMap = item.attributes.toMutableMap()
                attributesMutableMap[multiAttributeValueChange.attributeKey] =
                    multiAttributeValueChange.valuesPerItemId[item.id]?.getExtractedContent()
                val newItem = item.copy(attributes = attributesMutableMap)
                _itemFlow.update {
                    Resource.Success(
                        newItem,
                        item.id,
                    )
                }
            }
        }

        // The excluded-items flow is rebuilt from the same newItems list, so both board flows end
        // up with identical items; it is left untouched while it holds no data.
        _boardFlow.value.data?.let { existingBoard ->
            val newItems = existingBoard.items.map { item ->
                if (multiAttributeValueChange.valuesPerItemId.containsKey(item.id)) {
                    val attributesMutableMap = item.attributes.toMutableMap()
                    attributesMutableMap[multiAttributeValueChange.attributeKey] =
                        multiAttributeValueChange.valuesPerItemId[item.id]?.getExtractedContent()
                    val newItem = item.copy(attributes = attributesMutableMap)
                    newItem
                } else {
                    item
                }
            }

            _boardWithExcludedItemsFlow.update {
                it.data?.let { oldData ->
                    Resource.Success(
                        oldData.copy(
                            board = oldData.board.copy(items = newItems),
                            boardUpdateType = BoardUpdateType.BoardConfigurationChanged(
                                BoardUpdateSource.WebSocket,
                            ),
                        ),
                    )
                } ?: it
            }

            _boardFlow.update {
                Resource.Success(existingBoard.copy(items = newItems))
            }
        }
    }

    override fun getBoardSpaceId(): Long? {
        return _boardFlow.value.data?.spaceId
    }

    override fun getBoardId(): Long? {
        return _boardFlow.value.data?.id
    }

    override fun wsBoardSubscriptionMultiCreate(subscriptions: List<Subscription>) {
        // Null when no subscriptions are loaded, in which case the incoming subscriptions are
        // dropped.
        val newList = _boardSubscriptionsFlow.value?.subscriptionsResource?.data?.toMutableList()
        // Subscriptions whose id is already present are skipped, so a repeated event adds no
        // duplicates; incoming entries are compared only against the list as it grows.
        outer@for (itemSubscription in subscriptions) {
            if (newList != null) {
                for (existingSubscription in newList) {
                    if (existingSubscription.id == itemSubscription.id) {
                        continue@outer
                    }
                }

                newList.add(itemSubscription)
            }
        }
        // Stays null if nothing was loaded; otherwise the loaded state is replaced by Success even
        // if it was Loading or Error.
        _boardSubscriptionsFlow.update {
            it?.let {
                it.copy(subscriptionsResource = Resource.Success(data = newList))
            }
        }
    }

    /**
     * Events for a board other than the open one, or with a null id, are ignored.
     */
    override suspend fun wsUserBoardAccessLoss(boardId: Long?) {
        val oldBoard = _boardFlow.value.data
        if (boardId != null && boardId == oldBoard?.id) {
            // MutableSharedFlow without replay suspends until collectors receive it; with no
            // collector the id is lost.
            _wsUserBoardAccessLoss.emit(boardId)
        }
    }

    override suspend fun wsUserBoardAccessLossFlow(): Flow<Long> {
        return _wsUserBoardAccessLoss.asSharedFlow()
    }

    override fun wsFAPrivateViewsGotAvailable(
        spaceId: Long,
        boardId: Long,
        boardViews: List<BoardView>,
    ) {
        // Views are replaced only on a Success state for the matching space and board, so Loading
        // or Error with cached data stays as it is.
        _boardFlow.update {
            val data = it.data
            if (data != null && data.spaceId == spaceId && data.id == boardId && it is Resource.Success) {
                Resource.Success(data.copy(boardViews = boardViews))
            } else {
                it
            }
        }

        _boardWithExcludedItemsFlow.update {
            val data = it.data
            if (data != null && data.board.spaceId == spaceId && data.board.id == boardId && it is Resource.Success) {
                Resource.Success(data.copy(board = data.board.copy(boardViews = boardViews)))
            } else {
                it
            }
        }
    }

    /**
     * Marks the open board as in deletion instead of clearing it; other spaces are ignored.
     */
    override fun wsSpaceDeleted(spaceId: Long) {
        _boardFlow.value.data?.let { data ->
            if (data.spaceId != spaceId) {
                return
            }

            val newBoard = data.copy(spaceInDeletion = true)

            // The board stored here is swapped for the whole board from the main flow, not only
            // its flag.
            _boardWithExcludedItemsFlow.update {
                it.data?.let { boardWithExcludedItems ->
                    Resource.Success(
                        boardWithExcludedItems.copy(
                            board = newBoard,
                        ),
                    )
                } ?: it
            }

            _boardFlow.update {
                Resource.Success(newBoard)
            }
        }
    }

    override fun wsWorkspaceUserDelete(userId: Long) {
    }
}
