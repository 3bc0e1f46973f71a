package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.ItemAttributeValueUpdateStatus
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.subscription.BoardSubscriptions
import com.valvivik.android.data.model.subscription.ItemSubscription
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.BoardAllowedTeams
import com.valvivik.android.data.model.users.BoardAllowedUsers
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

// Keeps the current board, item, attributes and subscriptions in state and shared flows,
// and offers methods that read from and update those flows.
class LocalBoardDataSource : BoardDataSource {
    private val _boardFlow = MutableStateFlow<Resource<BoardExtendedResponse>>(Resource.Loading())
    override val boardFlow: Flow<Resource<BoardExtendedResponse>> get() = _boardFlow.asStateFlow()

    private val _boardWithExcludedItemsFlow = MutableStateFlow<Resource<BoardWithExcludedItems>>(Resource.Loading())
    override val boardFlowWithExcludedItems: Flow<Resource<BoardWithExcludedItems>> get() = _boardWithExcludedItemsFlow.asStateFlow()

    private val _itemFlow = MutableStateFlow<Resource<TaskItem>>(Resource.Loading())
    override val taskFlow: Flow<Resource<TaskItem>> get() = _itemFlow.asStateFlow()

    private val _itemAttributeValueUpdateFlow = MutableSharedFlow<ItemAttributeValueUpdateStatus>()
    override val itemAttributeValueUpdateFlow: Flow<ItemAttributeValueUpdateStatus> get() = _itemAttributeValueUpdateFlow.asSharedFlow()

    private val _allowedUsersFlow = MutableStateFlow<BoardAllowedUsers?>(null)
    /**
     * The mutable flow itself is exposed, so callers can write to it directly without going
     * through this class.
     */
    override val allowedUsersFlow: MutableStateFlow<BoardAllowedUsers?> get() = _allowedUsersFlow

    private val _allowedTeamsFlow = MutableStateFlow<BoardAllowedTeams?>(null)
    override val allowedTeamsFlow: MutableStateFlow<BoardAllowedTeams?> get() = _allowedTeamsFlow

    private val _boardSubscriptionsFlow = MutableStateFlow<BoardSubscriptions?>(null)
    override val boardSubscriptionsFlow: MutableStateFlow<BoardSubscriptions?> get() = _boardSubscriptionsFlow

    override fun setBoardSubscriptionsFlow(subsResp: Resource<List<Subscription>>) {
        _boardSubscriptionsFlow.update {
            // When no subscriptions object is set yet, the value stays null and the new resource
            // is lost, because copy is called only on an existing value.
            it?.copy(resource = subsResp)
        }
    }

    private val _itemSubscriptionsFlow = MutableStateFlow<ItemSubscription?>(null)
    override val itemSubscriptionsFlow: MutableStateFlow<ItemSubscription?> get() = _itemSubscriptionsFlow

    private val _attributesFlow = MutableStateFlow<Resource<List<ItemAttribute>>>(Resource.Loading())
    override val globalAttributesFlow: Flow<Resource<List<ItemAttribute>>> get() = _attributesFlow

    override fun setGlobalAttributesFlow(attributesResp: Resource<List<ItemAttribute>>) {
        _attributesFlow.value = attributesResp
    }

    private val _wsItemAttributeDeletedFlow = MutableStateFlow<Long?>(null)
    override val wsItemAttributeDeletedFlow: StateFlow<Long?> get() = _wsItemAttributeDeletedFlow.asStateFlow()

    override fun setWsItemAttributeDeletedFlow(attributeId: Long?) {
        _wsItemAttributeDeletedFlow.value = attributeId
    }

    /**
     * These socket event flows have no replay, so events emitted before a collector subscribes are
     * not delivered to it.
     */
    private val _wsItemArchivedFlow = MutableSharedFlow<Long>()
    override val wsItemArchivedFlow: SharedFlow<Long> get() = _wsItemArchivedFlow.asSharedFlow()

    private val _wsItemDeletedFlow = MutableSharedFlow<Long>()
    override val wsItemDeletedFlow: SharedFlow<Long> get() = _wsItemDeletedFlow.asSharedFlow()

    private val _wsItemRestoredFlow = MutableSharedFlow<Long>()
    override val wsItemRestoredFlow: SharedFlow<Long> get() = _wsItemRestoredFlow.asSharedFlow()

    private val _wsItemMovedFlow = MutableSharedFlow<Long>()
    override val wsItemMovedFlow: SharedFlow<Long> get() = _wsItemMovedFlow.asSharedFlow()

    private val _wsBoardDeletedFlow = MutableSharedFlow<Long>()
    override val wsBoardDeletedFlow: SharedFlow<Long> get() = _wsBoardDeletedFlow.asSharedFlow()

    private val _wsBoardArchivedFlow = MutableSharedFlow<Long>()
    override val wsBoardArchivedFlow: SharedFlow<Long> get() = _wsBoardArchivedFlow.asSharedFlow()

    private val _wsBoardRestoredFlow = MutableSharedFlow<Long>()
    override val wsBoardRestoredFlow: SharedFlow<Long> get() = _wsBoardRestoredFlow.asSharedFlow()

    private val _wsUserBoardAccessLoss = MutableSharedFlow<Long>()
    override val wsUserBoardAccessLoss: SharedFlow<Long> get() = _wsUserBoardAccessLoss.asSharedFlow()

    override fun emitWsUserBoardAccessLossFlow(boardId: Long) {
        // tryEmit on a MutableSharedFlow with no replay or buffer succeeds only while a subscriber
        // is suspended waiting, so with no collector the board id is dropped.
        _wsUserBoardAccessLoss.tryEmit(boardId)
    }

    override suspend fun getBoardView(boardId: Long, viewId: Long): BoardView? {
        // Each getter answers only from the currently cached board; a request for any other board
        // or space returns null rather than fetching.
        val cachedBoard = _boardFlow.value.data ?: return null
        if (cachedBoard.id != boardId) {
            return null
        }

        return cachedBoard.boardViews.find { it.id == viewId }
    }
    override suspend fun getItem(spaceId: Long, boardId: Long, itemId: Long): TaskItem? {
        val cachedBoard = _boardFlow.value.data ?: return null
        if (cachedBoard.id != boardId || cachedBoard.spaceId != spaceId) {
            return null
        }

        // This reads _boardFlow.value again instead of reusing cachedBoard, so a concurrent update
        // between the id check and this line could return an item from another board.
        return _boardFlow.value.data?.items?.find { it.id == itemId }
    }
    override suspend fun getItemAttribute(
        spaceId: Long,
        boardId: Long,
        itemAttributeId: Long,
    ): ItemAttribute? {
        val cachedBoard = _boardFlow.value.data ?: return null
        if (cachedBoard.spaceId != spaceId || cachedBoard.id != boardId) {
            return null
        }

        return cachedBoard.itemAttributes.find { it.id == itemAttributeId }
    }
    override suspend fun getBoard(spaceId: Long, boardId: Long): BoardExtendedResponse? {
        val cachedBoard = _boardFlow.value.data

        return if (cachedBoard?.id == boardId && cachedBoard.spaceId == spaceId) {
            cachedBoard
        } else {
            null
        }
    }
    override suspend fun getItemAttributes(spaceId: Long, boardId: Long): List<ItemAttribute>? {
        val cachedBoard = _boardFlow.value.data

        return if (cachedBoard?.id == boardId && cachedBoard.spaceId == spaceId) {
            cachedBoard.itemAttributes
        } else {
            null
        }
    }
    /**
     * Returns the last saved item's data, which is null while it is Loading or on Error.
     */
    override fun getCachedItem(): TaskItem? = _itemFlow.value.data
    override fun saveBoard(
        boardResponse: Resource<BoardExtendedResponse>,
        excludeItems: Boolean,
    ) {
        val isItemAlreadyCached = if (excludeItems) {
            // With excludeItems the incoming board is compared against the cached board with its
            // items emptied, so a response fetched without items still counts as already cached
            // when everything else matches.
            boardResponse.data?.copy() == _boardFlow.value.data?.copy(items = emptyList())
        } else {
            boardResponse.data?.copy() == _boardFlow.value.data
        }

        // Only a Success that matches the cache is skipped; Error and Loading always overwrite,
        // even when the data is equal.
        if (isItemAlreadyCached && boardResponse is Resource.Success) {
            return
        }

        when (boardResponse) {
            is Resource.Error -> {
                _boardFlow.value = boardResponse
                _boardWithExcludedItemsFlow.value = Resource.Error(boardResponse.errorType)
            }

            is Resource.Loading -> {
                _boardFlow.value = boardResponse
                _boardWithExcludedItemsFlow.value = Resource.Loading()
            }

            is Resource.Success -> {
                _boardFlow.update {
                    // Despite its name, this is true when the cached board has the same id and
                    // space as the response, so it means the same board.
                    val isDifferentSpaceOrId = it.data?.id == boardResponse.data?.id &&
                        it.data?.spaceId == boardResponse.data?.spaceId
                    // If the response carries no data, the flow becomes Success with null data
                    // rather than staying on the previous value.
                    val newValue = boardResponse.data?.run {
                        copy(
                            items = if (excludeItems && isDifferentSpaceOrId) {
                                it.data?.items ?: emptyList()
                            } else {
                                items
                            },
                        )
                    }
                    Resource.Success(newValue)
                }
                _boardWithExcludedItemsFlow.update {
                    val isDifferentSpaceOrId = it.data?.board?.id == boardResponse.data?.id &&
                        it.data?.board?.spaceId == boardResponse.data?.spaceId
                    boardResponse.data?.run {
                        // For the same board the excluded item and group ids survive the refresh;
                        // for a different board they are reset to the defaults of
                        // BoardWithExcludedItems.
                        if (isDifferentSpaceOrId) {
                            BoardWithExcludedItems(
                                board = copy(
                                    items = if (excludeItems) {
                                        it.data?.board?.items ?: emptyList()
                                    } else {
                                        items
                                    },
                                ),
                                excludedItemsIds = it.data?.excludedItemsIds ?: emptySet(),
                                excludedGroupIds = it.data?.excludedGroupIds ?: emptySet(),
                            )
                        } else {
                            // A switch to another board drops excluded ids, lastItemId and
                            // updateType, so stale exclusions from the previous board cannot leak
                            // across.
                            BoardWithExcludedItems(
                                board = copy(),
                            )
                        }
                    }.let { Resource.Success(it) }
                }
            }
        }
    }

    override fun saveItem(itemResponse: Resource<TaskItem>) {
        _itemFlow.value = itemResponse
    }

    override fun addCreatedItem(spaceId: Long, boardId: Long, item: TaskItem, subitems: List<TaskItem>?) {
        // The item is added only when the cached board matches both spaceId and boardId; otherwise
        // the resource is returned unchanged, so an item created for a board that is not open is
        // ignored.
        _boardFlow.update { resource ->
            val data = resource.data
            if (data != null && data.spaceId == spaceId && data.id == boardId) {
                val items = data.items.toMutableList()
                // Duplicates by id are skipped, so adding the same item twice, for example once
                // locally and once from a socket event, keeps a single copy.
                if (items.find { i -> i.id == item.id } == null) {
                    items += item
                }
                // Subitems go after the parent and are also deduplicated by id; a null list adds
                // nothing.
                subitems?.forEach { subItem ->
                    if (items.find { i -> i.id == subItem.id } == null) {
                        items += subItem
                    }
                }
                // Any non-Success resource that still holds matching data becomes Success here.
                Resource.Success(
                    data.copy(
                        items = items.toList(),
                    ),
                )
            } else {
                resource
            }
        }
        _boardWithExcludedItemsFlow.update { resource ->
            val data = resource.data
            if (data != null && data.board.spaceId == spaceId && data.board.id == boardId) {
                val items = data.board.items.toMutableList()
                if (items.find { i -> i.id == item.id } == null) {
                    items += item
                }
                subitems?.forEach { subItem ->
                    if (items.find { i -> i.id == subItem.id } == null) {
                        items += subItem
                    }
                }
                Resource.Success(
                    data.copy(
                        board = data.board.copy(
                            items = items.toList(),
                        ),
                        excludedItemsIds = data.excludedItemsIds + item.id,
                        lastItemId = item.id,
                        updateType = BoardUpdateType.NewItem(
                            item = item,
                            source = BoardUpdateSource.Local,
                        ),
                    ),
                )
            } else {
                resource
            }
        }
    }

}
