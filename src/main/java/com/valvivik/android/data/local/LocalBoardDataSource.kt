/*
 * Caches one board in memory and keeps it in step with local edits and web socket events. The
 * board is held twice. _boardFlow holds the plain BoardExtendedResponse.
 * _boardWithExcludedItemsFlow wraps the same board with excluded item and group ids, last added
 * ids and a lastUpdate that names the change and its BoardUpdateSource. Most writers rewrite
 * _boardFlow first and then copy its new value, or apply the same change, into the wrapper, so
 * both hold the same items, views, groups and attributes. Separate flows hold the opened item,
 * attributes, allowed users and teams, subscriptions and one-shot events that have no replay.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.ItemAttributeValueUpdateStatus
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.Column
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewConfiguration
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.board.conditional_coloring.Condition
import com.valvivik.android.data.model.board.conditional_coloring.ConditionalColoring
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import com.valvivik.android.data.model.icon.isEmpty
import com.valvivik.android.data.model.space.SpaceKind
import com.valvivik.android.data.model.subscription.BoardSubscriptions
import com.valvivik.android.data.model.subscription.ItemSubscription
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.BoardAllowedTeams
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.BoardAllowedUsers
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.events.model.BoardAllowedTeamIdsChange
import com.valvivik.android.data.ws.events.model.BoardAllowedUserIdsChange
import com.valvivik.android.data.ws.events.model.BoardItemAttributeCreate
import com.valvivik.android.data.ws.events.model.BoardItemAttributeDelete
import com.valvivik.android.data.ws.events.model.BoardItemAttributeUpdate
import com.valvivik.android.data.ws.events.model.BoardItemCommentCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentDelete
import com.valvivik.android.data.ws.events.model.BoardItemGroupUpdate
import com.valvivik.android.data.ws.events.model.BoardItemMultiAttributeValueChange
import com.valvivik.android.data.ws.events.model.BoardItemMultiCreate
import com.valvivik.android.data.ws.events.model.BoardItemMultiDelete
import com.valvivik.android.data.ws.events.model.BoardRestore
import com.valvivik.android.data.ws.events.model.BoardUpdate
import com.valvivik.android.data.ws.events.model.BoardViewCreate
import com.valvivik.android.data.ws.events.model.BoardViewDelete
import com.valvivik.android.data.ws.events.model.BoardViewMultiUpdate
import com.valvivik.android.data.ws.events.model.BoardViewUpdate
import com.valvivik.android.data.ws.events.model.KanbanConfigurationWS
import com.valvivik.android.data.ws.events.model.SubscriptionWS
import com.valvivik.android.data.ws.events.model.TableConfigurationWS
import com.valvivik.android.data.ws.events.model.UserWS
import com.valvivik.android.data.ws.events.model.WSItemGroupRestore
import com.valvivik.android.data.ws.events.model.WSTaskItem
import com.valvivik.android.data.ws.events.model.WSTaskItemUpdate
import com.valvivik.android.data.ws.parser.getExtractedContent
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateSource.Local
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import com.valvivik.android.ui.board.table_view.BoardUpdateType.BoardConfigurationChanged
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

// Keeps the current board, item, attributes and subscriptions in state and shared flows,
// and offers methods that read from and update those flows.
class LocalBoardDataSource : BoardDataSource {
    /**
     * Primary cache of the loaded board. It starts as Loading, and every getter below reads
     * value.data from it, so they return null until a board with data has been saved.
     */
    private val _boardFlow = MutableStateFlow<Resource<BoardExtendedResponse>>(Resource.Loading())
    /**
     * asStateFlow gives a read-only view. A new collector gets the current value at once, and a
     * value equal to the current one is not emitted again, because StateFlow conflates by
     * equality.
     */
    override fun getBoardFlow(): Flow<Resource<BoardExtendedResponse>> = _boardFlow.asStateFlow()

    /**
     * Mirror of _boardFlow that also carries the excluded id sets, lastAddedItemId,
     * lastAddedGroupId, the last added attribute id and name, and lastUpdate, the update type
     * describing which change produced the current value.
     */
    private val _boardWithExcludedItemsFlow = MutableStateFlow<Resource<BoardWithExcludedItems>>(Resource.Loading())
    override fun getBoardFlowWithExcludedItems(): Flow<Resource<BoardWithExcludedItems>> = _boardWithExcludedItemsFlow.asStateFlow()

    /**
     * The single opened item, stored as Resource.Success(item, id). Several web socket handlers
     * update it only when its id, or for some events its parentId, matches the event's item id.
     */
    private val _itemFlow = MutableStateFlow<Resource<TaskItem>>(Resource.Loading())
    override val taskFlow: Flow<Resource<TaskItem>> get() = _itemFlow.asStateFlow()

    /**
     * MutableSharedFlow with the default arguments has no replay and no buffer. emit therefore
     * suspends until every current subscriber has taken the status, and a status emitted with no
     * subscriber is lost.
     */
    private val _itemAttributeValueUpdateFlow = MutableSharedFlow<ItemAttributeValueUpdateStatus>()
    override val itemAttributeValueUpdateFlow: Flow<ItemAttributeValueUpdateStatus> get() = _itemAttributeValueUpdateFlow.asSharedFlow()

    /**
     * Stays null until a caller sets it through the returned MutableStateFlow. The web socket
     * handlers only copy an existing wrapper with ?.copy, so they leave a null value null.
     */
    private val _allowedUsersFlow = MutableStateFlow<BoardAllowedUsers?>(null)
    /**
     * Returns the mutable flow itself rather than a read-only view, so callers outside this class
     * can assign the whole BoardAllowedUsers value.
     */
    override fun getAllowedUsersFlow(): MutableStateFlow<BoardAllowedUsers?> = _allowedUsersFlow

    private val _allowedTeamsFlow = MutableStateFlow<BoardAllowedTeams?>(null)
    override fun getAllowedTeamsFlow(): MutableStateFlow<BoardAllowedTeams?> = _allowedTeamsFlow

    /**
     * Same nullable pattern as the allowed users: handlers only replace subscriptionsResource
     * inside an existing BoardSubscriptions and never create one.
     */
    private val _boardSubscriptionsFlow = MutableStateFlow<BoardSubscriptions?>(null)
    override val boardSubscriptionsFlow: MutableStateFlow<BoardSubscriptions?> get() = _boardSubscriptionsFlow

    /**
     * If the flow is null, because it was never set or because clearCachedData ran, it?.copy
     * yields null and the new resource is discarded.
     */
    override fun setBoardSubscriptionsFlow(subsResp: Resource<List<Subscription>>) {
        _boardSubscriptionsFlow.update {
            it?.copy(subscriptionsResource = subsResp)
        }
    }

    /**
     * Describes the subscriptions of one item, identified by spaceId, boardId and itemId. The item
     * subscription handlers change it only when its itemId equals the event's item id.
     */
    private val _itemSubscriptionsFlow = MutableStateFlow<ItemSubscription?>(null)

    /**
     * Attribute list kept beside the board. addNewAttribute, updateAttribute and the attribute web
     * socket handlers write it after changing the board's itemAttributes, so the two normally
     * agree.
     */
    private val _attributesFlow = MutableStateFlow<Resource<List<ItemAttribute>>>(Resource.Loading())
    /**
     * Exposes the same state as itemAttributesFlow below. This getter returns the mutable flow
     * typed as Flow, without wrapping it in asStateFlow.
     */
    val globalAttributesFlow: Flow<Resource<List<ItemAttribute>>> get() = _attributesFlow

    fun setGlobalAttributesFlow(attributesResp: Resource<List<ItemAttribute>>) {
        _attributesFlow.value = attributesResp
    }

    /**
     * Id of the last attribute deleted through the web socket. Because it is a StateFlow, setting
     * the same id twice in a row emits only once, until the value passes through null again.
     */
    private val _wsItemAttributeDeletedFlow = MutableStateFlow<Long?>(null)
    val wsItemAttributeDeletedFlow: StateFlow<Long?> get() = _wsItemAttributeDeletedFlow.asStateFlow()

    fun setWsItemAttributeDeletedFlow(attributeId: Long?) {
        _wsItemAttributeDeletedFlow.value = attributeId
    }

    /**
     * The shared flows from here on have no replay and no buffer. They are filled by the private
     * wsSet functions, so only collectors active at emit time see an event.
     */
    private val _wsItemArchivedFlow = MutableSharedFlow<Long>()
    val wsItemArchivedFlow: SharedFlow<Long> get() = _wsItemArchivedFlow.asSharedFlow()

    private val _wsItemDeletedFlow = MutableSharedFlow<Long>()
    val wsItemDeletedFlow: SharedFlow<Long> get() = _wsItemDeletedFlow.asSharedFlow()

    private val _wsItemRestoredFlow = MutableSharedFlow<Long>()
    val wsItemRestoredFlow: SharedFlow<Long> get() = _wsItemRestoredFlow.asSharedFlow()

    private val _wsItemMovedFlow = MutableSharedFlow<Long>()
    val wsItemMovedFlow: SharedFlow<Long> get() = _wsItemMovedFlow.asSharedFlow()

    private val _wsBoardDeletedFlow = MutableSharedFlow<Long>()
    val wsBoardDeletedFlow: SharedFlow<Long> get() = _wsBoardDeletedFlow.asSharedFlow()

    private val _wsBoardArchivedFlow = MutableSharedFlow<Long>()
    val wsBoardArchivedFlow: SharedFlow<Long> get() = _wsBoardArchivedFlow.asSharedFlow()

    private val _wsBoardRestoredFlow = MutableSharedFlow<Long>()
    val wsBoardRestoredFlow: SharedFlow<Long> get() = _wsBoardRestoredFlow.asSharedFlow()

    private val _wsUserBoardAccessLoss = MutableSharedFlow<Long>()
    val wsUserBoardAccessLoss: SharedFlow<Long> get() = _wsUserBoardAccessLoss.asSharedFlow()

    fun emitWsUserBoardAccessLossFlow(boardId: Long) {
        // The flow has no replay or buffer, so the id is emitted from a coroutine that suspends
        // until collectors receive it; with no collector the board id is dropped.
        GlobalScope.launch { _wsUserBoardAccessLoss.emit(boardId) }
    }

    /**
     * Looks only at the cache and never fetches. It returns null when no board data is held or the
     * cached board id differs; unlike getItem, the space id is not compared.
     */
    override suspend fun getBoardView(boardId: Long, viewId: Long): BoardView? {
        val cachedBoard = _boardFlow.value.data ?: return null
        if (cachedBoard.id != boardId) {
            return null
        }

        return cachedBoard.boardViews.find { it.id == viewId }
    }
    /**
     * Returns the cached item only when the cached board matches both spaceId and boardId;
     * otherwise it returns null, even if an item with that id exists in the cache.
     */
    override suspend fun getItem(spaceId: Long, boardId: Long, itemId: Long): TaskItem? {
        val cachedBoard = _boardFlow.value.data ?: return null
        if (cachedBoard.id != boardId || cachedBoard.spaceId != spaceId) {
            return null
        }

        return _boardFlow.value.data?.items?.find { it.id == itemId }
    }
    /**
     * Finds the attribute by id in the cached board's itemAttributes after the same space and
     * board check that getItem makes.
     */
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
    /**
     * If the cache is empty, cachedBoard?.id is null and cannot equal boardId, so the result is
     * null without a separate null check.
     */
    override suspend fun getBoard(spaceId: Long, boardId: Long): BoardExtendedResponse? {
        val cachedBoard = _boardFlow.value.data

        return if (cachedBoard?.id == boardId && cachedBoard.spaceId == spaceId) {
            cachedBoard
        } else {
            null
        }
    }
    /**
     * Returns the whole attribute list of the cached board, or null when the cache holds no data
     * or a different board.
     */
    override suspend fun getItemAttributes(spaceId: Long, boardId: Long): List<ItemAttribute>? {
        val cachedBoard = _boardFlow.value.data

        return if (cachedBoard?.id == boardId && cachedBoard.spaceId == spaceId) {
            cachedBoard.itemAttributes
        } else {
            null
        }
    }
    /**
     * Returns whatever data the current item resource carries, whatever its state, without
     * comparing ids.
     */
    override fun getCachedItem(): TaskItem? = _itemFlow.value.data
    /**
     * Main entry for a fetched board. When excludeItems is true the response was loaded without
     * items, so the cached item list of the same board is kept instead of the empty incoming one.
     */
    override fun saveBoard(
        boardResponse: Resource<BoardExtendedResponse>,
        excludeItems: Boolean,
    ) {
        // Both copy() calls produce equal data-class values, so this is plain equality. With
        // excludeItems the cached items are blanked first. Example: cached board 7 with 40 items,
        // incoming board 7 with no items and otherwise equal fields, excludeItems true: the two
        // sides are equal.
        val isItemAlreadyCached = if (excludeItems) {
            boardResponse.data?.copy() == _boardFlow.value.data?.copy(items = emptyList())
        } else {
            boardResponse.data?.copy() == _boardFlow.value.data
        }

        // Only a Success that equals the cache returns early. Loading and Error are always
        // written, even when their data equals the cached value.
        if (isItemAlreadyCached && boardResponse is Resource.Success) {
            return
        }

        when (boardResponse) {
            is Resource.Error -> {
                // The board flow takes the error resource as given. The wrapper gets a new Error
                // carrying only the errorType, so any wrapper data it held is dropped.
                _boardFlow.value = boardResponse
                _boardWithExcludedItemsFlow.value = Resource.Error(boardResponse.errorType)
            }

            is Resource.Loading -> {
                // Both flows go back to Loading; the wrapper's new Loading carries no data.
                _boardFlow.value = boardResponse
                _boardWithExcludedItemsFlow.value = Resource.Loading()
            }

            is Resource.Success -> {
                _boardFlow.update {
                    // Despite its name, isDifferentSpaceOrId is true when the cached and incoming
                    // boards share both id and spaceId. Example: cache holds board 7 with 40
                    // items, incoming board 7 with no items and excludeItems true: the 40 cached
                    // items are kept. If the cache held board 8, the incoming item list would be
                    // used.
                    val isDifferentSpaceOrId = it.data?.id == boardResponse.data?.id &&
                        it.data?.spaceId == boardResponse.data?.spaceId
                    val newValue = boardResponse.data?.run {
                        copy(
                            items = if (excludeItems && isDifferentSpaceOrId) {
                                it.data?.items ?: emptyList()
                            } else {
                                items
                            },
                        )
                    }
                    // When the response carries no data, newValue is null and the flow becomes
                    // Success with null data.
                    Resource.Success(newValue)
                }
                _boardWithExcludedItemsFlow.update {
                    // Same matching rule as above, applied to the board inside the wrapper.
                    val isDifferentSpaceOrId = it.data?.board?.id == boardResponse.data?.id &&
                        it.data?.board?.spaceId == boardResponse.data?.spaceId
                    boardResponse.data?.run {
                        // For the same board the excluded item and group ids are carried over; the
                        // new BoardWithExcludedItems is built from the board and these two sets
                        // only, and every other field takes its constructor default.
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
                            // For a different board the wrapper is rebuilt from the board alone,
                            // so the previous board's excluded id sets are not carried over. Here
                            // the incoming items are used even when excludeItems is true.
                            BoardWithExcludedItems(
                                board = copy(),
                            )
                        }
                    }.let { Resource.Success(it) }
                }
            }
        }
    }

    /**
     * Replaces the opened item wholesale; the id is not compared with the current item.
     */
    override fun saveItem(itemResponse: Resource<TaskItem>) {
        _itemFlow.value = itemResponse
    }

    /**
     * Adds a locally created item and its subitems to both flows, but only when the cache holds
     * the given space and board; otherwise both resources are returned untouched.
     */
    override fun addCreatedItem(spaceId: Long, boardId: Long, item: TaskItem, subitems: List<TaskItem>?) {
        _boardFlow.update { resource ->
            val data = resource.data
            if (data != null && data.spaceId == spaceId && data.id == boardId) {
                val items = data.items.toMutableList()
                // An id already on the board is skipped, so calling this after the same item was
                // already appended leaves one copy. Each find is a linear scan over the whole
                // list.
                if (items.find { i -> i.id == item.id } == null) {
                    items += item
                }
                // Subitems go through the same id check one by one, so a subitem already present
                // is not added again.
                subitems?.forEach { subItem ->
                    if (items.find { i -> i.id == subItem.id } == null) {
                        items += subItem
                    }
                }
                // The result is wrapped in Success even if the previous resource was in another
                // state, because this branch only needs data to be present.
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
                // Only the parent item's id goes into excludedItemsIds and lastAddedItemId;
                // subitem ids are not added. lastUpdate reports a NewItem with source Local.
                Resource.Success(
                    data.copy(
                        board = data.board.copy(
                            items = items.toList(),
                        ),
                        excludedItemsIds = data.excludedItemsIds + item.id,
                        lastAddedItemId = item.id,
                        lastUpdate = BoardUpdateType.NewItem(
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


    /**
     * Replaces the item found by itemId, not by item.id, so the stored item may carry a different
     * id than the one searched for. No space or board check is made.
     */
    override fun updateItem(
        item: TaskItem,
        changeParentIdForSubitems: Boolean,
        updateItemFlow: Boolean,
        itemId: Long,
    ) {
        // When updateItemFlow is true, the opened item is overwritten whatever item it held
        // before.
        if (updateItemFlow) {
            _itemFlow.update {
                Resource.Success(item, itemId)
            }
        }
        _boardFlow.update { existingBoardResource ->
            val itemIndex =
                existingBoardResource.data?.items?.indexOfFirst { it.id == itemId } ?: -1

            // indexOfFirst gives -1 when the item is missing, and the elvis turns a missing board
            // into -1 too, so both cases take the error branch.
            if (itemIndex != -1) {
                val mutableItems = existingBoardResource.data?.items?.toMutableList()
                val oldItem = mutableItems?.getOrNull(itemIndex)

                mutableItems?.set(itemIndex, item)

                // Reparents the moved item's direct children to the item's new parent. Example:
                // item 5 is moved under item 9, so child 12 with parentId 5 gets parentId 9. If
                // item 5 becomes top level, its children also get a null parentId.
                if (changeParentIdForSubitems && mutableItems != null) {
                    mutableItems.replaceAll { it ->
                        if (it.parentId != item.id) {
                            it
                        } else {
                            it.copy(parentId = item.parentId)
                        }
                    }
                }

                // A change of itemGroupId is reported as ItemMovedToGroup with the old group id;
                // any other change is reported as ItemUpdated.
                val updateType =
                    if (oldItem != null && oldItem.itemGroupId != item.itemGroupId) {
                        BoardUpdateType.ItemMovedToGroup(item, oldItem.itemGroupId, Local)
                    } else {
                        BoardUpdateType.ItemUpdated(item, Local)
                    }

                // The wrapper is rebuilt from the board as it was before this update, with the new
                // item list. If the wrapper held no data, the let yields null and it becomes
                // Success with null data.
                _boardWithExcludedItemsFlow.update { boardWithExcludedItems ->
                    Resource.Success(
                        existingBoardResource.data
                            ?.copy(
                                items = mutableItems ?: emptyList(),
                            )?.let { board ->
                                boardWithExcludedItems.data?.copy(
                                    board = board,
                                    lastUpdate = updateType,
                                )
                            },
                    )
                }
                Resource.Success(
                    existingBoardResource.data?.copy(
                        items = mutableItems ?: emptyList(),
                    ),
                )
            } else {
                // When the item is not found, both flows become Error with no data, so the cached
                // board is dropped and has to be saved again.
                _boardWithExcludedItemsFlow.update {
                    Resource.Error()
                }
                Resource.Error()
            }
        }
    }

    /**
     * Replaces an item by item.id in both flows and reports ItemUpdated with source WebSocket. If
     * the item is absent or no board is cached, nothing changes.
     */
    override fun updateItemOnBoard(item: TaskItem) {
        val itemIndex = _boardFlow.value.data?.items?.indexOfFirst { it.id == item.id }

        if (itemIndex != null && itemIndex != -1) {
            val mutableItems = _boardFlow.value.data?.items?.toMutableList()
            mutableItems?.set(itemIndex, item)
            // Assigns value directly rather than through update. The wrapper below is built from
            // the value just written here.
            _boardFlow.apply {
                if (value.data != null) {
                    value =
                        Resource.Success(
                            value.data!!.copy(
                                items = mutableItems ?: emptyList(),
                            ),
                        )
                    // If the wrapper held no data, it becomes Success with null data rather than
                    // keeping its previous resource.
                    _boardWithExcludedItemsFlow.apply {
                        value =
                            Resource.Success(
                                data =
                                    if (_boardFlow.value.data != null &&
                                        value.data != null
                                    ) {
                                        value.data!!.copy(
                                            board = _boardFlow.value.data!!,
                                            lastUpdate =
                                                BoardUpdateType.ItemUpdated(
                                                    item,
                                                    BoardUpdateSource.WebSocket,
                                                ),
                                        )
                                    } else {
                                        null
                                    },
                            )
                    }
                }
            }
        }
    }

    /**
     * Appends a new group to both flows when the cached board matches spaceId and boardId.
     */
    override fun addCreatedItemGroup(
        spaceId: Long,
        boardId: Long,
        itemGroup: ItemGroup,
    ) {
        // The let yields null for a different board, and the elvis then returns the existing
        // resource unchanged.
        _boardFlow.update { existingBoardResource ->
            existingBoardResource.data
                ?.let {
                    if (it.spaceId == spaceId && it.id == boardId) {
                        Resource.Success(it.copy(itemGroups = it.itemGroups + itemGroup))
                    } else {
                        null
                    }
                }
                ?: existingBoardResource
        }

        // The new group's id is added to excludedGroupIds and stored as lastAddedGroupId, and
        // lastUpdate is set to GroupRestored with source Local.
        _boardWithExcludedItemsFlow.update { existingBoardWithExcludedItemsResource ->
            existingBoardWithExcludedItemsResource.data
                ?.let { it ->
                    if (it.board.spaceId == spaceId && it.board.id == boardId) {
                        Resource.Success(
                            it.copy(
                                board =
                                    it.board.copy(
                                        itemGroups = it.board.itemGroups + itemGroup,
                                    ),
                                excludedGroupIds = it.excludedGroupIds + itemGroup.id,
                                lastAddedGroupId = itemGroup.id,
                                lastUpdate = BoardUpdateType.GroupRestored(itemGroup, Local),
                            ),
                        )
                    } else {
                        null
                    }
                } ?: existingBoardWithExcludedItemsResource
        }
    }

    /**
     * Copies the listed BoardResponse fields into the cached board. Items, views, groups,
     * attributes and user preferences are kept. id and spaceId are overwritten too, so later space
     * and board checks compare against the new values.
     */
    override fun updateBoard(
        spaceId: Long,
        boardId: Long,
        boardResponse: BoardResponse,
    ) {
        _boardFlow.update { existingBoardResource ->
            existingBoardResource.data
                ?.let {
                    if (it.spaceId == spaceId && it.id == boardId) {
                        Resource.Success(
                            it.copy(
                                defaultBoard = boardResponse.defaultBoard,
                                description = boardResponse.description,
                                editPermissionsMode = boardResponse.editPermissionsMode,
                                entityName = boardResponse.entityName,
                                childEntityName = boardResponse.childEntityName,
                                folderId = boardResponse.folderId,
                                id = boardResponse.id,
                                kind = boardResponse.kind,
                                ranking = boardResponse.ranking,
                                title = boardResponse.title,
                                spaceId = boardResponse.spaceId,
                                createdById = boardResponse.createdById,
                                createdAt = boardResponse.createdAt,
                                hasFeatureConflicts = boardResponse.hasFeatureConflicts,
                                archived = boardResponse.archived,
                                deleted = boardResponse.deleted,
                                deletedAt = boardResponse.deletedAt,
                                favorite = boardResponse.favorite,
                                template = boardResponse.template,
                            ),
                        )
                    } else {
                        null
                    }
                } ?: existingBoardResource
        }

        // Same field copy inside the wrapper, with lastUpdate set to BoardConfigurationChanged
        // with source Local.
        _boardWithExcludedItemsFlow.update { existingBoardWithExcludedItemsResource ->
            existingBoardWithExcludedItemsResource.data
                ?.let {
                    if (it.board.spaceId == spaceId && it.board.id == boardId) {
                        Resource.Success(
                            it.copy(
                                board =
                                    it.board.copy(
                                        defaultBoard = boardResponse.defaultBoard,
                                        description = boardResponse.description,
                                        editPermissionsMode = boardResponse.editPermissionsMode,
                                        entityName = boardResponse.entityName,
                                        childEntityName = boardResponse.childEntityName,
                                        folderId = boardResponse.folderId,
                                        id = boardResponse.id,
                                        kind = boardResponse.kind,
                                        ranking = boardResponse.ranking,
                                        title = boardResponse.title,
                                        spaceId = boardResponse.spaceId,
                                        createdById = boardResponse.createdById,
                                        createdAt = boardResponse.createdAt,
                                        hasFeatureConflicts = boardResponse.hasFeatureConflicts,
                                        archived = boardResponse.archived,
                                        deleted = boardResponse.deleted,
                                        deletedAt = boardResponse.deletedAt,
                                        favorite = boardResponse.favorite,
                                        template = boardResponse.template,
                                    ),
                                lastUpdate = BoardConfigurationChanged(Local),
                            ),
                        )
                    } else {
                        null
                    }
                } ?: existingBoardWithExcludedItemsResource
        }
    }

    /**
     * One flag drives both archived and deleted, so they are always set to the same value.
     */
    override fun updateArchivedDeleted(
        spaceId: Long,
        boardId: Long,
        archivedOrDeleted: Boolean,
    ) {
        _boardFlow.update { existingBoardResource ->
            existingBoardResource.data
                ?.let {
                    if (it.spaceId == spaceId && it.id == boardId) {
                        Resource.Success(
                            it.copy(
                                archived = archivedOrDeleted,
                                deleted = archivedOrDeleted,
                            ),
                        )
                    } else {
                        null
                    }
                } ?: existingBoardResource
        }

        _boardWithExcludedItemsFlow.update { existingBoardWithExcludedItemsResource ->
            existingBoardWithExcludedItemsResource.data
                ?.let {
                    if (it.board.spaceId == spaceId && it.board.id == boardId) {
                        Resource.Success(
                            it.copy(
                                board =
                                    it.board.copy(
                                        archived = archivedOrDeleted,
                                        deleted = archivedOrDeleted,
                                    ),
                                lastUpdate = BoardConfigurationChanged(Local),
                            ),
                        )
                    } else {
                        null
                    }
                } ?: existingBoardWithExcludedItemsResource
        }
    }

    /**
     * The index and the new view list are computed from the current board before spaceId and
     * boardId are compared, and that comparison happens inside update.
     */
    override fun updateBoardView(spaceId: Long, boardId: Long, viewId: Long, boardView: BoardView) {
        val indexOfBoardView = _boardFlow.value.data?.boardViews?.indexOfFirst {
            it.id == viewId
        }

        // A null index means no board is cached, and -1 means the view is missing; both go to the
        // error branch at the end.
        if (indexOfBoardView != null && indexOfBoardView != -1) {
            val boardViews = _boardFlow.value.data?.boardViews?.toMutableList()?.apply {
                set(indexOfBoardView, boardView)
            }
            _boardFlow.update {
                when {
                    // For a different board the when yields null, and the elvis keeps the current
                    // resource.
                    it.data?.spaceId == spaceId && it.data?.id == boardId ->
                        Resource.Success(it.data?.copy(boardViews = boardViews ?: emptyList()))
                    else -> null
                } ?: it
            }
            // Within the wrapper, if the board is null, return@update leaves the resource as it
            // is. Otherwise lastUpdate is BoardViewChanged for this view, with source Local.
            _boardWithExcludedItemsFlow.update {
                when {
                    it.data?.board?.spaceId == spaceId && it.data?.board?.id == boardId ->
                        Resource.Success(
                            data = it.data?.copy(
                                board = it.data?.board?.copy(boardViews = boardViews ?: emptyList()) ?: return@update it,
                                lastUpdate = BoardUpdateType.BoardViewChanged(
                                    boardViewId = boardView.id,
                                    source = BoardUpdateSource.Local,
                                ),
                            ),
                        )
                    else -> null
                } ?: it
            }
        } else {
            // A missing view or a missing board replaces both flows with Error without data.
            _boardFlow.value = Resource.Error()
            _boardWithExcludedItemsFlow.value = Resource.Error()
        }
    }

    /**
     * Only a Success wrapper is changed. It clears the excluded id sets and lastUpdate, while
     * lastAddedItemId and the other last added fields are kept.
     */
    override fun resetExcludedIdsAndBoardUpdates() {
        _boardWithExcludedItemsFlow.update {
            when (it) {
                is Resource.Success -> {
                    Resource.Success(
                        it.data?.copy(
                            excludedItemsIds = emptySet(),
                            excludedGroupIds = emptySet(),
                            lastUpdate = null,
                        ),
                    )
                }
                else -> it
            }
        }
    }

    override fun removeItem(itemId: Long, spaceId: Long, boardId: Long) {
        var itemToRemove: TaskItem? = null

        // The filter removes the item and its direct children, and records the removed item
        // through the captured var as a side effect.
        _boardFlow.update {
            when {
                it.data?.spaceId == spaceId && it.data?.id == boardId -> {
                    Resource.Success(
                        it.data?.copy(
                            // Drops the item and its subitems, remembering the removed item
                            items = it.data?.items?.filter {
                                // Only direct children are checked through parentId == itemId. A
                                // child is dropped without being recorded, so itemToRemove ends up
                                // holding only the item itself.
                                val isChildSubitem = it.parentId == itemId

                                if (!isChildSubitem) {
                                    if ((it.id != itemId)) {
                                        true
                                    } else {
                                        itemToRemove = it
                                        false
                                    }
                                } else {
                                    false
                                }
                            } ?: emptyList(),
                        ),
                    )
                }
                else -> null
            } ?: it
        }

        // The parent of a removed subitem is looked up in groupedItemsAndSubitems of the updated
        // board, keyed by the parent's id.
        val parentItem = if (itemToRemove != null && itemToRemove?.parentId != null) {
            val data = _boardFlow.value.data
            data?.groupedItemsAndSubitems?.get(itemToRemove!!.parentId)?.parentItem
        } else {
            null
        }

        _boardWithExcludedItemsFlow.update {
            when {
                it.data?.board?.spaceId == spaceId && it.data?.board?.id == boardId -> {
                    // When the board flow has data, its already filtered items are used. The
                    // wrapper filters its own items only when the board flow holds no data.
                    val items = _boardFlow.value.data?.items ?: it.data?.board?.items?.filter {
                        it.id != itemId && it.parentId != itemId
                    }

                    Resource.Success(
                        it.data?.copy(
                            board = it.data?.board?.copy(
                                items = items ?: emptyList(),
                            ) ?: return@update it,
                            excludedItemsIds = it.data?.excludedItemsIds?.minus(itemId) ?: emptySet(),
                            lastAddedItemId = -1L,
                            lastUpdate = when {
                                // A removed top-level item is reported as ItemDeleted. A removed
                                // subitem is reported as ItemUpdated for its parent. When the item
                                // was not found, lastUpdate is null.
                                itemToRemove != null && itemToRemove?.parentId == null -> {
                                    BoardUpdateType.ItemDeleted(
                                        item = itemToRemove!!,
                                        source = BoardUpdateSource.Local,
                                    )
                                }
                                parentItem != null -> BoardUpdateType.ItemUpdated(
                                    item = parentItem,
                                    source = BoardUpdateSource.Local,
                                )
                                else -> null
                            },
                        ),
                    )
                }
                else -> null
            } ?: it
        }
    }

    /**
     * Replaces a group found by id, using an index taken from the current board before the space
     * and board check.
     */
    override fun updateItemGroup(spaceId: Long, boardId: Long, itemGroup: ItemGroup) {
        val indexOfItemGroup = _boardFlow.value.data?.itemGroups?.indexOfFirst {
            it.id == itemGroup.id
        }

        if (indexOfItemGroup != null && indexOfItemGroup != -1) {
            val itemGroups = _boardFlow.value.data?.itemGroups?.toMutableList()?.apply {
                set(indexOfItemGroup, itemGroup)
            }

            _boardFlow.update {
                when {
                    it.data?.spaceId == spaceId && it.data?.id == boardId -> {
                        Resource.Success(
                            it.data?.copy(
                                itemGroups = itemGroups ?: emptyList(),
                            ),
                        )
                    }
                    else -> null
                } ?: it
            }

            // The wrapper is assigned from the new board with lastUpdate GroupInfoChanged. If
            // either flow has no data, the wrapper becomes Success with null data.
            _boardWithExcludedItemsFlow.value = Resource.Success(
                _boardFlow.value.data?.let { newBoard ->
                    _boardWithExcludedItemsFlow.value.data?.copy(
                        board = newBoard,
                        lastUpdate = BoardUpdateType.GroupInfoChanged(
                            group = itemGroup,
                            source = BoardUpdateSource.Local,
                        ),
                    )
                },
            )
        } else {
            // A group id that is not on the board replaces both flows with Error without data.
            _boardFlow.value = Resource.Error()
            _boardWithExcludedItemsFlow.value = Resource.Error()
        }
    }

    /**
     * Removes the group and every item whose itemGroupId matches it, and records the removed group
     * in the captured var.
     */
    override fun removeItemGroup(itemGroupId: Long, spaceId: Long, boardId: Long) {
        var itemGroupRemoved: ItemGroup? = null

        _boardFlow.update {
            when {
                it.data?.spaceId == spaceId && it.data?.id == boardId -> {
                    Resource.Success(
                        it.data?.copy(
                            itemGroups = it.data?.itemGroups?.filter {
                                if (it.id != itemGroupId) {
                                    true
                                } else {
                                    itemGroupRemoved = it
                                    false
                                }
                            } ?: emptyList(),
                            items = it.data?.items?.filter {
                                it.itemGroupId != itemGroupId
                            } ?: emptyList(),
                        ),
                    )
                }
                else -> null
            } ?: it
        }

        // This runs whether or not the board matched, copying whatever _boardFlow now holds.
        // lastUpdate is GroupDeleted only when the group was found, and null otherwise.
        _boardWithExcludedItemsFlow.value = Resource.Success(
            _boardFlow.value.data?.let { newBoard ->
                _boardWithExcludedItemsFlow.value.data?.copy(
                    board = newBoard,
                    lastUpdate = itemGroupRemoved?.let { group ->
                        BoardUpdateType.GroupDeleted(
                            group = group,
                            source = BoardUpdateSource.Local,
                        )
                    },
                )
            },
        )
    }

    /**
     * Suspends until all current subscribers of the shared flow have received the status.
     */
    override suspend fun emitItemAttributeValueStatus(status: ItemAttributeValueUpdateStatus) {
        _itemAttributeValueUpdateFlow.emit(status)
    }

    override fun getItemSubscriptionsFlow(): MutableStateFlow<ItemSubscription?> {
        return _itemSubscriptionsFlow
    }

    /**
     * Sets the comment count on the opened item when its id matches, and then on the board item.
     */
    override fun updateItemCommentCount(itemId: Long, newCommentCount: Int) {
        if (_itemFlow.value.data != null && itemId == _itemFlow.value.data?.id) {
            _itemFlow.update {
                when {
                    it.data != null -> Resource.Success(
                        data = it.data?.copy(commentCount = newCommentCount),
                        id = itemId,
                    )
                    else -> it
                }
            }
        }

        // When the item is not on the board or no board is cached, the method stops after the
        // opened item.
        val indexOfItem = _boardFlow.value.data?.items?.indexOfFirst {
            it.id == itemId
        }

        if (indexOfItem != null && indexOfItem != -1) {
            val itemToUpdate = _boardFlow.value.data?.items?.get(indexOfItem)?.let { item ->
                item.copy(commentCount = newCommentCount)
            }

            if (itemToUpdate != null) {
                val items = _boardFlow.value.data?.items?.toMutableList()?.apply {
                    set(indexOfItem, itemToUpdate)
                }

                if (_boardFlow.value.data != null) {
                    // The board flow is written first, and the wrapper is then built from that new
                    // value with ItemUpdated, source Local.
                    _boardFlow.value = Resource.Success(
                        data = _boardFlow.value.data?.copy(items = items ?: emptyList()),
                    )

                    _boardWithExcludedItemsFlow.value = Resource.Success(
                        data = _boardFlow.value.data?.let { newBoard ->
                            _boardWithExcludedItemsFlow.value.data?.copy(
                                board = newBoard,
                                lastUpdate = BoardUpdateType.ItemUpdated(
                                    item = itemToUpdate,
                                    source = BoardUpdateSource.Local,
                                ),
                            )
                        },
                    )
                } else {
                    // Both flows become Error when the board data is missing at this point.
                    _boardFlow.value = Resource.Error()
                    _boardWithExcludedItemsFlow.value = Resource.Error()
                }
            } else {
                _boardFlow.value = Resource.Error()
                _boardWithExcludedItemsFlow.value = Resource.Error()
            }
        }
    }

    // Holds the state flows for board, item, attribute and subscription data, and
    // the methods that update them after board, item, subscriber and attribute changes.
    override fun updateItemSubscribers(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        subscribersList: Resource<List<Subscription>>,
    ) {
        // The item subscription state is replaced wholesale by a new ItemSubscription for these
        // ids, whatever item it described before.
        _itemSubscriptionsFlow.update {
            ItemSubscription(
                spaceId = spaceId,
                boardId = boardId,
                itemId = itemId,
                subscriptionsResource = subscribersList,
            )
        }
        // When the item is not on the board, only the item subscription state above has changed.
        val index = _boardFlow.value.data?.items?.indexOfFirst { it.id == itemId }
        if (index == null || index == -1) {
            return
        }
        // Each subscription becomes AttributePerson(id, team). A resource without data gives a
        // null subscriptions list.
        val item = _boardFlow.value.data?.items?.get(index)?.copy(
            subscriptions = subscribersList.data?.map { AttributePerson(it.id, it.team) }
        )
        if (item == null) {
            _boardFlow.value = Resource.Error()
            _boardWithExcludedItemsFlow.value = Resource.Error()
            return
        }
        val newTaskItems = _boardFlow.value.data?.items?.toMutableList()
        newTaskItems?.set(index, item)
        // The board flow is assigned first, and the wrapper below copies that new board with
        // lastUpdate ItemUpdated, source Local.
        if (_boardFlow.value.data != null) {
            _boardFlow.value = Resource.Success(
                _boardFlow.value.data?.copy(items = newTaskItems ?: emptyList())
            )
            val boardWithExcludedItems = if (_boardFlow.value.data != null &&
                _boardWithExcludedItemsFlow.value.data != null
            ) {
                _boardWithExcludedItemsFlow.value.data?.copy(
                    board = _boardFlow.value.data!!,
                    lastUpdate = BoardUpdateType.ItemUpdated(item, BoardUpdateSource.Local),
                )
            } else {
                null
            }
            // If either flow had no data, the wrapper becomes Success with null data.
            _boardWithExcludedItemsFlow.value = Resource.Success(boardWithExcludedItems)
        } else {
            _boardFlow.value = Resource.Error()
            _boardWithExcludedItemsFlow.value = Resource.Error()
        }
    }

    /**
     * Resets every cache state flow to Loading or null. The shared event flows hold no state and
     * are not touched. After this call, the allowed users, allowed teams and subscription wrappers
     * stay null until a caller sets them again.
     */
    override fun clearCachedData() {
        _boardFlow.value = Resource.Loading()
        _boardWithExcludedItemsFlow.value = Resource.Loading()
        _itemFlow.value = Resource.Loading()
        _allowedUsersFlow.value = null
        _allowedTeamsFlow.value = null
        _boardSubscriptionsFlow.value = null
        _attributesFlow.value = Resource.Loading()
        _itemSubscriptionsFlow.value = null
        _wsItemAttributeDeletedFlow.value = null
    }

    /**
     * Appends the attribute and gives every Table and Kanban view a visible Column for it with an
     * empty width. A view whose columns are null keeps null columns, and other configuration types
     * are copied unchanged.
     */
    override fun addNewAttribute(spaceId: Long, boardId: Long, data: ItemAttribute) {
        _boardFlow.update { originalResource ->
            val newBoard =
                if (originalResource.data?.spaceId == spaceId && originalResource.data?.id == boardId) {
                    Resource.Success(
                        data = originalResource.data?.copy(
                            itemAttributes = originalResource.data?.itemAttributes?.plus(data) ?: listOf(data),
                            boardViews = originalResource.data?.boardViews?.map { view ->
                                when (val config = view.config) {
                                    is TableConfiguration ->
                                        view.copy(
                                            config = config.copy(
                                                columns = config.columns?.plus(
                                                    Column(
                                                        id = data.id,
                                                        hidden = false,
                                                        key = data.key,
                                                        width = "",
                                                    )
                                                )
                                            ),
                                        )
                                    is KanbanConfiguration ->
                                        view.copy(
                                            config = config.copy(
                                                columns = config.columns?.plus(
                                                    Column(
                                                        id = data.id,
                                                        hidden = false,
                                                        key = data.key,
                                                        width = "",
                                                    )
                                                )
                                            ),
                                        )
                                    else ->
                                        view.copy(
                                            config = config,
                                        )
                                }
                            } ?: emptyList(),
                        ),
                    )
                } else {
                    // A different board leaves the resource unchanged; the same check is repeated
                    // for the wrapper below.
                    originalResource
                }
            newBoard
        }
        // The wrapper gets the same attribute and columns, plus lastUpdate NewAttribute with
        // source Local and the new attribute's id and name as the last added attribute.
        _boardWithExcludedItemsFlow.update { originalResource ->
            val newBoard =
                if (originalResource.data?.board?.spaceId == spaceId && originalResource.data?.board?.id == boardId) {
                    Resource.Success(
                        data = originalResource.data?.copy(
                            board = originalResource.data?.board?.copy(
                                itemAttributes = originalResource.data?.board?.itemAttributes?.plus(data)
                                    ?: listOf(data),
                                boardViews = originalResource.data?.board?.boardViews?.map { view ->
                                    when (val config = view.config) {
                                        is TableConfiguration ->
                                            view.copy(
                                                config = config.copy(
                                                    columns = config.columns?.plus(
                                                        Column(
                                                            id = data.id,
                                                            hidden = false,
                                                            key = data.key,
                                                            width = "",
                                                        )
                                                    )
                                                ),
                                            )
                                        is KanbanConfiguration ->
                                            view.copy(
                                                config = config.copy(
                                                    columns = config.columns?.plus(
                                                        Column(
                                                            id = data.id,
                                                            hidden = false,
                                                            key = data.key,
                                                            width = "",
                                                        )
                                                    )
                                                ),
                                            )
                                        else ->
                                            view.copy(
                                                config = config
                                            )
                                    }
                                } ?: emptyList(),
                            ) ?: return@update originalResource,
                            lastUpdate = BoardUpdateType.NewAttribute(
                                attribute = data,
                                source = BoardUpdateSource.Local,
                            ),
                            lastAddedAttributeId = data.id,
                            lastAddedAttributeName = data.name,
                        ),
                    )
                } else {
                    originalResource
                }
            newBoard
        }
        // The attribute flow is then refreshed from the board flow, even when the board did not
        // match, so it mirrors whatever board is cached.
        saveItemAttributes(Resource.Success(_boardFlow.value.data?.itemAttributes))
    }

    /**
     * Replaces an attribute found by id. A missing attribute leaves both flows unchanged apart
     * from rewrapping the data in Success.
     */
    override fun updateAttribute(spaceId: Long, boardId: Long, data: ItemAttribute) {
        _boardFlow.update { originalResource ->
            val newBoard =
                if (originalResource.data?.spaceId == spaceId && originalResource.data?.id == boardId) {
                    val attributeToRemoveIndex =
                        originalResource.data?.itemAttributes?.indexOfFirst { it.id == data.id } ?: -1
                    if (attributeToRemoveIndex != -1) {
                        val newAttributesList =
                            originalResource.data?.itemAttributes?.toMutableList()
                        newAttributesList?.set(attributeToRemoveIndex, data)
                        // The attribute flow is written from inside the update lambda, before the
                        // board flow takes its new value.
                        _attributesFlow.value = Resource.Success(newAttributesList)
                        Resource.Success(
                            data = originalResource.data?.copy(
                                itemAttributes = newAttributesList ?: emptyList(),
                            ),
                        )
                    } else {
                        Resource.Success(
                            originalResource.data ?: return@update originalResource,
                        )
                    }
                } else {
                    originalResource
                }
            newBoard
        }
        _boardWithExcludedItemsFlow.update { originalResource ->
            val newBoard =
                if (originalResource.data?.board?.spaceId == spaceId && originalResource.data?.board?.id == boardId) {
                    val attributeToRemoveIndex = originalResource.data?.board?.itemAttributes
                        ?.indexOfFirst { it.id == data.id } ?: -1
                    if (attributeToRemoveIndex != -1) {
                        val newAttributesList =
                            originalResource.data?.board?.itemAttributes?.toMutableList()
                        newAttributesList?.set(attributeToRemoveIndex, data)
                        // The wrapper's lastUpdate is AttributeInfoChanged with source WebSocket,
                        // even though this method is not one of the ws handlers.
                        Resource.Success(
                            data = originalResource.data?.copy(
                                board = originalResource.data?.board?.copy(
                                    itemAttributes = newAttributesList ?: emptyList(),
                                ) ?: return@update originalResource,
                                lastUpdate = BoardUpdateType.AttributeInfoChanged(
                                    attribute = data,
                                    source = BoardUpdateSource.WebSocket,
                                ),
                            ),
                        )
                    } else {
                        Resource.Success(originalResource.data ?: return@update originalResource)
                    }
                } else {
                    originalResource
                }
            newBoard
        }
    }

    override val itemAttributesFlow: Flow<Resource<List<ItemAttribute>>> get() = _attributesFlow.asStateFlow()

    /**
     * Writes the attribute flow only; the board flows are not touched.
     */
    override fun saveItemAttributes(result: Resource<List<ItemAttribute>>) {
        _attributesFlow.value = result
    }

    /**
     * Writes the attribute flow and, only when the result and both board flows are Success, puts
     * the same list into the board. Null data becomes an empty list there.
     */
    override fun saveItemAttributesAndUpdateTheBoard(result: Resource<List<ItemAttribute>>) {
        _attributesFlow.value = result
        if (result is Resource.Success &&
            _boardFlow.value is Resource.Success &&
            _boardWithExcludedItemsFlow.value is Resource.Success
        ) {
            _boardFlow.update { originalResource ->
                val newBoard =
                    originalResource.data?.copy(
                        itemAttributes = result.data ?: emptyList(),
                    )
                        ?.let { Resource.Success(it) } ?: originalResource
                newBoard
            }
            _boardWithExcludedItemsFlow.update { originalResource ->
                val newBoard =
                    originalResource.data?.copy(
                        board = originalResource.data?.board?.copy(
                            itemAttributes = result.data ?: emptyList(),
                        ) ?: return@update originalResource,
                    )
                        ?.let { Resource.Success(it) }
                        ?: originalResource
                newBoard
            }
        }
    }

    /**
     * The matching view gets defaultBoardView true and every other view false. If viewId is not
     * among the views, all views end up false.
     */
    override fun setDefaultBoardView(spaceId: Long, boardId: Long, viewId: Long) {
        val newBoardViews = _boardFlow.value.data?.boardViews?.map {
            it.copy(defaultBoardView = it.id == viewId)
        }
        _boardFlow.update {
            // When data is null, null == spaceId is false, so the smart cast to non-null data in
            // the second operand holds.
            if (it.data?.spaceId == spaceId && it.data.id == boardId) {
                Resource.Success(it.data.copy(boardViews = newBoardViews ?: listOf()))
            } else it
        }
        _boardWithExcludedItemsFlow.update {
            if (it.data?.board?.spaceId == spaceId && it.data.board.id == boardId) {
                Resource.Success(
                    it.data.copy(board = it.data.board.copy(boardViews = newBoardViews ?: listOf())),
                )
            } else {
                it
            }
        }
    }

    /**
     * Replaces the user preferences in both flows when the cached board matches; lastUpdate is not
     * changed.
     */
    override fun setBoardUserPreferences(spaceId: Long, boardId: Long,result: BoardUserPreferencesResponse) {
        _boardFlow.update {
            if (it.data?.spaceId == spaceId && it.data.id == boardId) {
                Resource.Success(it.data.copy(userPreferences = result))
            } else it
        }
        _boardWithExcludedItemsFlow.update {
            if (it.data?.board?.spaceId == spaceId && it.data.board.id == boardId) {
                Resource.Success(
                    it.data.copy(board = it.data.board.copy(userPreferences = result)),
                )
            } else {
                it
            }
        }
    }

    /**
     * A view whose id is already cached is ignored. Otherwise the view is appended to both flows
     * without touching lastUpdate.
     */
    override fun createBoardView(spaceId: Long, boardId: Long, boardView: BoardView) {
        val alreadyExists = _boardFlow.value.data?.boardViews?.toMutableList()?.any { it.id == boardView.id }
            ?: false

        if (alreadyExists) return
        val newBoardViews = _boardFlow.value.data?.boardViews?.toMutableList()
        newBoardViews?.add(boardView)
        _boardFlow.update {
            if (it.data?.spaceId == spaceId && it.data.id == boardId) {
                Resource.Success(it.data.copy(boardViews = newBoardViews ?: listOf()))
            } else it
        }
        _boardWithExcludedItemsFlow.update {
            if (it.data?.board?.spaceId == spaceId && it.data.board.id == boardId) {
                Resource.Success(
                    it.data.copy(board = it.data.board.copy(boardViews = newBoardViews ?: listOf())),
                )
            } else {
                it
            }
        }

    }

    /**
     * Removes the view and drops its id from the favorite view ids. A board with null
     * userPreferences keeps null.
     */
    override fun deleteBoardView(spaceId: Long, boardId: Long, boardViewId: Long) {
        val resultViews = _boardFlow.value.data?.boardViews?.filter { it.id != boardViewId }
        val favoriteViewsIds =
            _boardFlow.value.data?.userPreferences?.favoriteViewIds?.toMutableList()?.apply { remove(boardViewId) }

        _boardFlow.update { resource ->
            if (resource.data?.spaceId == spaceId && resource.data.id == boardId) {
                Resource.Success(
                    resource.data.copy(
                        boardViews = resultViews ?: listOf(),
                        userPreferences = resource.data.userPreferences?.copy(favoriteViewIds = favoriteViewsIds),
                    ),
                )
            } else resource
        }
        _boardWithExcludedItemsFlow.update {
            if (it.data?.board?.spaceId == spaceId && it.data.board.id == boardId) {
                Resource.Success(
                    it.data.copy(
                        board = it.data.board.copy(
                            boardViews = resultViews ?: listOf(),
                            userPreferences = it.data.board.userPreferences?.copy(favoriteViewIds = favoriteViewsIds),
                        ),
                    ),
                )
            } else {
                it
            }
        }

    }

    /**
     * Sets the visibility of one view in both flows; the other views keep their current values.
     */
    override fun changeBoardViewVisibility(
        spaceId: Long,
        boardId: Long,
        boardViewId: Long,
        visibility: BoardViewVisibility,
    ) {
        val updatedBoardViews = _boardFlow.value.data?.boardViews?.

        map {
            if (it.id == boardViewId) {
                it.copy(visibility = visibility)
            } else {
                it
            }
        }

        _boardFlow.update { resource ->
            if (resource.data?.spaceId == spaceId && resource.data.id == boardId) {

                Resource.Success(
                    resource.data.copy(
                        boardViews = updatedBoardViews ?: listOf(),
                    ),
                )
            } else {
                resource
            }
        }
        _boardWithExcludedItemsFlow.update {
            if (it.data?.board?.spaceId == spaceId && it.data.board.id == boardId) {


                Resource.Success(
                    it.data.copy(
                        board = it.data.board.copy(
                            boardViews = updatedBoardViews ?: listOf(),
                        ),
                    ),
                )
            } else {
                it
            }
        }
    }

    override fun wsItemAttributeDeleted(): Flow<Long?> = _wsItemAttributeDeletedFlow.asStateFlow()

    /**
     * Setting the id that is already stored emits nothing, because StateFlow conflates equal
     * values.
     */
    private fun wsSetItemAttributeDeleted(idOfDeletedAttribute: Long) {
        _wsItemAttributeDeletedFlow.update {
            idOfDeletedAttribute
        }
    }

    override fun wsItemArchived(): Flow<Long> = _wsItemArchivedFlow.asSharedFlow()

    override fun wsItemDeleted(): Flow<Long> = _wsItemDeletedFlow.asSharedFlow()

    override fun wsItemRestored(): Flow<Long> = _wsItemRestoredFlow.asSharedFlow()


    /**
     * Suspends until current collectors receive the id; the same holds for the private emitters
     * below.
     */
    private suspend fun wsSetItemArchived(idOfArchivedItem: Long) {
        _wsItemArchivedFlow.emit(idOfArchivedItem)
    }

    private suspend fun wsSetItemDeleted(idOfDeletedItem: Long) {
        _wsItemDeletedFlow.emit(idOfDeletedItem)
    }

    private suspend fun wsSetItemRestored(idOfRestoredItem: Long) {
        _wsItemRestoredFlow.emit(idOfRestoredItem)
    }

    override fun wsItemMoved(): Flow<Long> = _wsItemMovedFlow.asSharedFlow()

    private suspend fun wsSetItemMoved(idOfMovedItem: Long) {
        _wsItemMovedFlow.emit(idOfMovedItem)
    }

    override fun wsGetBoardDeleted(): Flow<Long> = _wsBoardDeletedFlow.asSharedFlow()


    /**
     * A null boardId (no board loaded) is not emitted.
     */
    private suspend fun wsSetBoardDeleted(boardId: Long?) {
        // The let skips the emit when boardId is null.
        boardId?.let { _wsBoardDeletedFlow.emit(it) }
    }

    override fun wsGetBoardArchived(): Flow<Long> = _wsBoardArchivedFlow.asSharedFlow()

    private suspend fun wsSetBoardArchived(boardId: Long?) {
        boardId?.let { _wsBoardArchivedFlow.emit(it) }
    }

    override fun wsGetBoardRestored(): Flow<Long> = _wsBoardRestoredFlow.asSharedFlow()


    private suspend fun wsSetBoardRestored(boardId: Long?) {
        boardId?.let { _wsBoardRestoredFlow.emit(it) }
    }

    /**
     * Writes one attribute value for an item in the opened item flow and on the board, and
     * converts the JSON with getExtractedContent.
     */
    override fun wsItemValueUpdate(attributeKey: String, itemId: Long, value: JsonElement?) {
        _itemFlow.value.data?.let {
            if (it.id == itemId) {
                val updatedAttributes = it.attributes.toMutableMap()
                // A null value stores a null entry under the key rather than removing the key.
                updatedAttributes[attributeKey] = value?.let { json -> json.getExtractedContent() }
                _itemFlow.update { _ ->
                    Resource.Success(
                        it.copy(
                            attributes = updatedAttributes
                        ), itemId
                    )
                }
            }
        }

        _boardFlow.value.data?.let {
            val updatedItems = it.items.map { boardItem ->
                if (boardItem.id == itemId) {
                    val attributesUpdate = boardItem.attributes.toMutableMap()
                    attributesUpdate[attributeKey] = value?.let { json -> json.getExtractedContent() }
                    boardItem.copy(attributes = attributesUpdate)
                } else {
                    boardItem
                }
            }

            // The parent is looked up in the board flow before that flow is updated at the end of
            // this method.
            val updatedItem = updatedItems.find { item -> item.id == itemId }

            val parentItem = when {
                updatedItem?.parentId != null -> {
                    _boardFlow.value.data?.groupedItemsAndSubitems?.get(updatedItem.parentId)?.parentItem
                }
                else -> null
            }


            // The wrapper takes the item list derived from the board flow, not from its own items,
            // and it is updated before the board flow.
            _boardWithExcludedItemsFlow.update { resource ->
                val resourceData = resource.data
                if (resourceData != null) {
                    Resource.Success(
                        data = resourceData.copy(
                            board = resourceData.board.copy(
                                items = updatedItems
                            ),
                            lastUpdate = when {
                                // An item that is not on the board gives lastUpdate null; a
                                // top-level item gives ItemUpdated with source WebSocket.
                                updatedItem == null -> null
                                updatedItem.parentId == null -> BoardUpdateType.ItemUpdated(
                                    updatedItem,
                                    source = BoardUpdateSource.WebSocket
                                )
                                // If the item we are updating has a parent item
                                // we need to send an "ItemUpdated" event for the parent item.
                                parentItem != null -> BoardUpdateType.ItemUpdated(
                                    parentItem,
                                    source = BoardUpdateSource.WebSocket
                                )

                                else -> null
                            }
                        )
                    )
                } else {
                    resource
                }
            }

            // The board flow is set from the snapshot taken at the start of the method plus the
            // new items, and the result is always Success.
            _boardFlow.update { _ ->
                Resource.Success(
                    it.copy(
                        items = updatedItems
                    )
                )
            }
        }
    }

    override fun wsItemSubscribersCreate(itemId: Long, subscription: Subscription) {
        val itemSubscriptions = _itemSubscriptionsFlow.value

        // The opened item's subscription list is changed only when it belongs to this item. In
        // that case an id that is already present makes the whole method return, so the board item
        // is not touched.
        if (itemSubscriptions != null && itemSubscriptions.itemId == itemId) {
            val currentSubscriptions = itemSubscriptions.subscriptionsResource.data?.toMutableList()

            var shouldAdd = true

            // return@forEach only ends the current lambda call; the loop goes on, but shouldAdd
            // stays false once a match has been seen.
            currentSubscriptions?.forEach {
                if (it.id == subscription.id) {
                    shouldAdd = false
                    return@forEach
                }
            }
            if (shouldAdd) {
                currentSubscriptions?.add(subscription)
                _itemSubscriptionsFlow.value = itemSubscriptions.copy(
                    subscriptionsResource = Resource.Success(currentSubscriptions?.toList())
                )
            } else return
        }

        val indexOfSubscribedItem = _boardFlow.value.data?.items?.indexOfFirst { it.id == itemId }
        if (indexOfSubscribedItem == null || indexOfSubscribedItem == -1) return

        // When the board item's subscriptions are null, the add is skipped and updateItemOnBoard
        // stores null subscriptions.
        _boardFlow.value.data?.items?.get(indexOfSubscribedItem)?.let {
            val subscriptions = it.subscriptions?.toMutableList()

            var shouldAdd = true

            subscriptions?.forEach { sub ->
                if (sub.id == subscription.id) {
                    shouldAdd = false
                    return@forEach
                }
            }

            if (shouldAdd) {
                subscriptions?.add(
                    AttributePerson(
                        id = subscription.id,
                        team = subscription.team
                    )
                )

                // updateItemOnBoard writes both board flows and sets lastUpdate to ItemUpdated
                // with source WebSocket.
                updateItemOnBoard(
                    it.copy(
                        subscriptions = subscriptions?.toList()
                    )
                )

            }
        }
    }

    /**
     * Removes by id alone from the opened item's subscriptions, when that item matches, and from
     * the board item.
     */
    override fun wsItemSubscribersDelete(
        itemId: Long,
        team: Boolean,
        id: Long,
    ) {
        val itemSubscriptions = _itemSubscriptionsFlow.value

        if (itemSubscriptions != null && itemSubscriptions.itemId == itemId) {
            val currentSubscriptions =
                itemSubscriptions.subscriptionsResource.data?.filter { it.id != id }

            _itemSubscriptionsFlow.value = itemSubscriptions.copy(
                subscriptionsResource = Resource.Success(currentSubscriptions)
            )
        }

        val indexOfSubscribedItem = _boardFlow.value.data?.items?.indexOfFirst { it.id == itemId }
        if (indexOfSubscribedItem == null || indexOfSubscribedItem == -1) return

        _boardFlow.value.data?.items?.get(indexOfSubscribedItem)?.let {
            updateItemOnBoard(
                it.copy(
                    subscriptions = it.subscriptions?.filter { subscriber -> subscriber.id != id }
                )
            )
        }
    }

    /**
     * Changes only the opened item's subscription list. A subscription with an unknown id leaves
     * the list as it is, but it is still rewrapped as Success. The board item is not changed.
     */
    override fun wsItemSubscriptionUpdate(itemId: Long, subscription: Subscription) {
        val itemSubscriptions = _itemSubscriptionsFlow.value

        if (itemSubscriptions != null && itemSubscriptions.itemId == itemId) {
            val currentSubscriptions =
                itemSubscriptions.subscriptionsResource.data?.toMutableList()

            currentSubscriptions?.let { sub ->
                sub.find { it.id == subscription.id }?.let { existing ->
                    val index = sub.indexOf(existing)
                    sub[index] = subscription
                }

                _itemSubscriptionsFlow.value = itemSubscriptions.copy(
                    subscriptionsResource = Resource.Success(
                        sub
                    )
                )
            }
        }
    }

    /**
     * Removes an item and its direct children from both board flows, marks the opened item, and
     * emits a deleted or moved event.
     */
    override suspend fun wsItemDelete(itemId: Long, deletedAt: String?, moved: Boolean) {

        //delete item from board's item list
        var updatedParentItem: TaskItem? = null
        var deletedItem: TaskItem? = null

        _boardFlow.update { resource ->
            val resourceData = resource.data

            if (resourceData != null) {
                val updatedItems = resourceData.items.filter {

                    // Drop the deleted item and its subitems,
                    // remembering the deleted item itself
                    when {
                        // The child check comes first, so children are dropped without being
                        // recorded and deletedItem holds only the item itself.
                        it.parentId == itemId -> false

                        it.id == itemId -> {
                            deletedItem = it
                            false
                        }

                        else -> true
                    }
                }
                Resource.Success(resourceData.copy(items = updatedItems))
            } else {
                resource
            }
        }

        when {
            // For a deleted subitem, the parent is looked up in the board flow after the removal.
            deletedItem?.parentId != null -> {
                _boardFlow.value.data?.groupedItemsAndSubitems?.get(deletedItem!!.parentId)?.parentItem?.let {
                    updatedParentItem = it
                }
            }
        }

        _boardWithExcludedItemsFlow.update { resource ->
            val resourceData = resource.data
            if (resourceData != null) {
                Resource.Success(
                    data = resourceData.copy(
                        board = resourceData.board.copy(
                            items = resourceData.board.items.filter {
                                // The wrapper filters its own item list here rather than copying
                                // the board flow's list.
                                it.id != itemId && it.parentId != itemId
                            }
                        ),
                        excludedItemsIds = resourceData.excludedItemsIds.minus(itemId),
                        lastAddedItemId = -1L,
                        lastUpdate = when {
                            // lastUpdate is ItemDeleted for a top-level item, ItemUpdated for the
                            // parent of a subitem, and null when the item was not on the board.
                            deletedItem == null -> null
                            deletedItem!!.parentId == null -> BoardUpdateType.ItemDeleted(
                                deletedItem!!,
                                source = BoardUpdateSource.WebSocket
                            )
                            // If the item we are deleting has a parent item
                            // we need to send an "ItemUpdated" event for the parent item.
                            updatedParentItem != null -> BoardUpdateType.ItemUpdated(
                                updatedParentItem!!,
                                source = BoardUpdateSource.WebSocket
                            )
                            else -> null
                        }
                    )
                )
            } else {
                resource
            }
        }


        //mark the open item as deleted
        _itemFlow.value.data?.let { resource ->
            if (resource.id == itemId || resource.parentId == itemId) {
                _itemFlow.update {
                    Resource.Success(
                        resource.copy(
                            deleted = deletedAt != null,
                            deletedAt = deletedAt
                        ),
                        itemId
                    )
                }
            }
        }

        // Events are emitted only when the opened item is this item or one of its children.
        if (_itemFlow.value.data?.id != itemId && _itemFlow.value.data?.parentId != itemId) {
            return
        }

        when {
            // deletedAt wins over moved. When deletedAt is null and moved is false, no event is
            // emitted.
            deletedAt != null -> {
                wsSetItemDeleted(itemId)
            }

            moved -> {
                wsSetItemMoved(itemId)
            }
        }
    }

    // Keeps the board, the board with excluded items and the single-item flow in step with
    // web socket item events: archive, update, create and restore.
    override suspend fun wsItemArchive(itemId: Long) {

        // Remember the archived item while it is removed, so the update type
        // (ItemDeleted / ItemUpdated) can be derived from it.
        var archivedItem: TaskItem? = null
        _boardFlow.update { currentState ->
            currentState.data?.let { data ->
                val newItems =
                    data.items.filterNot {
                        // The item itself is recorded, and the filterNot removes it together with
                        // its direct children.
                        if (it.parentId != itemId && it.id == itemId) archivedItem = it
                        it.parentId == itemId || it.id == itemId
                    }
                Resource.Success(data.copy(items = newItems))
            } ?: currentState
        }

        // For an archived subitem, the parent is found in the board after the removal.
        val parentItem =
            archivedItem?.parentId?.let {
                _boardFlow.value.data?.groupedItemsAndSubitems?.get(
                    it,
                )?.parentItem
            }

        // Derive the board update type from the archived item.
        _boardWithExcludedItemsFlow.update { currentState ->
            currentState.data?.let { data ->
                val newItems =
                    data.board.items.filterNot { it.id == itemId || it.parentId == itemId }

                val deletedItem = archivedItem
                // Example: archiving top-level item 5 reports ItemDeleted(5) and removes its
                // children; archiving subitem 12 of parent 5 reports ItemUpdated for item 5.
                val updateType = when {
                    deletedItem != null && deletedItem.parentId == null ->
                        BoardUpdateType.ItemDeleted(
                            item = deletedItem,
                            source = BoardUpdateSource.WebSocket,
                        )
                    parentItem != null ->
                        BoardUpdateType.ItemUpdated(
                            item = parentItem,
                            source = BoardUpdateSource.WebSocket,
                        )
                    else -> null
                }

                Resource.Success(
                    data.copy(
                        board = data.board.copy(items = newItems),
                        excludedItemsIds = data.excludedItemsIds - itemId,
                        lastAddedItemId = -1L,
                        lastUpdate = updateType,
                    ),
                )
            } ?: currentState
        }

        // The single item flow keeps the archived item (or its subitem) and only marks it as archived.
        _itemFlow.value.data?.let { data ->
            if (data.id == itemId || data.parentId == itemId) {
                _itemFlow.update {
                    Resource.Success(
                        data.copy(
                            archived = true,
                            deleted = false,
                            deletedAt = null,
                        ),
                        id = itemId,
                    )
                }
            }
        }

        // The shown item or its parent was archived
        _itemFlow.value.data?.let { data ->
            if (data.id != itemId && data.parentId != itemId) return@let
            // Emitted only after both board flows and the opened item have been updated.
            wsSetItemArchived(itemId)
        }
    }

    /**
     * Applies a partial item change. A parentId of -1 means the parent did not change; any other
     * value, including null, is applied as the new parent.
     */
    override fun wsItemUpdate(
        itemId: Long,
        changedProps: WSTaskItemUpdate?,
    ) {
        var oldParentId: Long? = null
        var updatedItem: TaskItem? = null
        _boardFlow.value.data?.let { boardExtendedResponse ->
            val modified = boardExtendedResponse.items.map { item ->
                if (item.id == itemId) {
                    // The old parent id is saved so that a parent change can report both the
                    // previous and the new parent.
                    oldParentId = item.parentId
                    item.copy(
                        title = changedProps?.title ?: item.title,
                        itemGroupId = changedProps?.itemGroupId ?: item.itemGroupId,
                        ranking = changedProps?.ranking ?: item.ranking,
                        parentId = if (changedProps?.parentId == -1L) {
                            item.parentId
                        } else {
                            changedProps?.parentId
                        },
                    ).also { updatedItem = it }
                } else if (changedProps?.parentId != -1L && item.parentId == itemId) {
                    item.copy(parentId = changedProps?.parentId)
                } else {
                    item
                }
            }

            // The wrapper is updated before the board flow, from the list built above.
            _boardWithExcludedItemsFlow.update { currentState ->
                currentState.data?.let { data ->

                    val updateType = if (changedProps?.parentId == -1L) {
                        // parentId -1 means the parent did not change; only a main item is reported.
                        updatedItem?.takeIf { it.parentId == null }?.let {
                            BoardUpdateType.ItemUpdated(
                                item = it,
                                source = BoardUpdateSource.WebSocket,
                            )
                        }
                    } else {
                        // The parent was changed in this event.
                        BoardUpdateType.ItemParentChanged(
                            previousParentId = oldParentId,
                            newParentId = updatedItem?.parentId,
                            source = BoardUpdateSource.WebSocket,
                        )
                    }

                    Resource.Success(
                        data.copy(
                            board = data.board.copy(
                                items = modified,
                            ),
                            lastUpdate = updateType,
                        ),
                    )
                } ?: currentState
            }
            // The board flow is set from the snapshot captured when the method started, plus the
            // modified items.
            _boardFlow.update {
                Resource.Success(boardExtendedResponse.copy(items = modified))
            }

            // Update the single item flow when it shows this item
            _itemFlow.value.data?.let { data ->
                if (data.id != itemId) return@let
                // The opened item is replaced with the copy built above, with its fields taken
                // from the board item.
                _itemFlow.update {
                    Resource.Success(updatedItem, id = itemId)
                }
            }
        }
    }

    override fun wsItemCreate(item: WSTaskItem) {
        _boardFlow.value.data?.let { data ->
            // Skip items that are already on the board
            if (data.items?.any { item.id == it.id } == true) return
        }

        // Converts the web socket item into a TaskItem, turning each attribute value into content
        // with getExtractedContent. The new val hides the parameter of the same name.
        val item = TaskItem(
            attributes = item.attributes.mapValues { it.value?.getExtractedContent() }.toMutableMap(),
            comments = item.comments,
            createdAt = item.createdAt,
            createdById = item.createdById,
            id = item.id,
            itemGroupId = item.itemGroupId,
            ranking = item.ranking,
            title = item.title,
            commentCount = item.commentCount,
            archived = item.archived,
            deleted = item.deleted,
            deletedAt = item.deletedAt,
            subscriptions = item.subscriptions,
            parentId = item.parentId,
        )
        // The item is appended to whatever board is cached, without a space or board check.
        _boardFlow.update { currentState ->
            currentState.data?.let { data ->
                val newItems = data.items + item
                Resource.Success(data.copy(items = newItems))
            } ?: currentState
        }
        _boardWithExcludedItemsFlow.update { currentState ->
            currentState.data?.let { data ->
                val newItems = data.board.items + item

                // lastAddedItemId is reset to -1, and lastUpdate is NewItem with source WebSocket.
                Resource.Success(
                    data.copy(
                        board = data.board.copy(items = newItems),
                        lastAddedItemId = -1L,
                        lastUpdate = BoardUpdateType.NewItem(
                            item = item,
                            source = BoardUpdateSource.WebSocket,
                        ),
                    ),
                )
            } ?: currentState
        }
    }

    override suspend fun wsItemRestore(item: WSTaskItem) {
        // wsItemCreate puts the item back on the board; an id already present is skipped there.
        wsItemCreate(item)

        _itemFlow.value.data?.let { data ->
            if (data.id != item.id) return@let
            // The opened item is un-archived and un-deleted when its id matches.
            val updatedItem = data.copy(
                archived = false,
                deleted = false,
                deletedAt = null,
            )

            _itemFlow.update {
                Resource.Success(updatedItem, id = item.id)
            }
        }

        // The shown item or its parent was restored
        val isFetchingRestoredItem =
            _itemFlow.value.data?.id == item.id || _itemFlow.value.data?.parentId == item.id
        // The restored event is emitted when the opened item is the restored item or one of its
        // children.
        if (isFetchingRestoredItem) wsSetItemRestored(item.id)

        // Each subitem goes through the same steps, so it is added to the board and emits its own
        // event when it is the opened item.
        item.subitems?.forEach { wsItemRestore(it) }
    }

    // Websocket handlers that apply a deleted board view, a created board view and a deleted item
    // attribute to the cached board state.
    override fun wsBoardViewDelete(boardViewDelete: BoardViewDelete) {
        val index =
            _boardFlow.value.data?.boardViews?.indexOfFirst { it.id == boardViewDelete.boardViewId }
        // An unknown view or a missing board replaces both flows with Error without data.
        if (index == null || index == -1) {
            _boardFlow.value =
                Resource.Error()
            _boardWithExcludedItemsFlow.value =
                Resource.Error()
        } else {
            val boardViewList = _boardFlow.value.data?.boardViews?.toMutableList()
            boardViewList?.removeAt(index)
            val favoriteViewsList =
                _boardFlow.value.data?.userPreferences?.favoriteViewIds?.toMutableList()
            // The view id is also removed from the favorite view ids; a null favorites list stays
            // null.
            favoriteViewsList?.remove(boardViewDelete.boardViewId)

            _boardFlow.update {
                val data = it.data ?: return@update it
                Resource.Success(
                    data.copy(
                        boardViews = boardViewList ?: emptyList(),
                        userPreferences = data.userPreferences?.copy(
                            favoriteViewIds = favoriteViewsList
                        )
                    )
                )
            }
            _boardWithExcludedItemsFlow.update {
                val data = it.data ?: return@update it
                Resource.Success(
                    data.copy(
                        board = data.board.copy(
                            boardViews = boardViewList ?: emptyList(),
                            userPreferences = data.board.userPreferences?.copy(
                                favoriteViewIds = favoriteViewsList
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Turns a web socket view into a BoardView. A view whose id is already cached is ignored.
     */
    override fun wsBoardViewCreated(boardViewCreate: BoardViewCreate) {
        if (_boardFlow.value.data?.boardViews?.any { it.id == boardViewCreate.boardView.id } == true) {
            return
        }
        var viewConfig: BoardViewConfiguration? = null
        // Only Table and Kanban web socket configurations are converted; any other type leaves
        // viewConfig null.
        when (boardViewCreate.boardView.config) {
            is TableConfigurationWS -> {
                viewConfig = with(boardViewCreate.boardView.config) {
                    TableConfiguration(
                        conditionalColorings = conditionalColorings?.map {
                            ConditionalColoring(
                                condition = Condition(
                                    field = it.condition.field,
                                    expression = it.condition.expression,
                                    value = it.condition.value?.getExtractedContent(),
                                ),
                                color = it.color,
                                uuid = it.uuid,
                                coloringType = it.coloringType,
                            )
                        },
                        filters = filters?.map {
                            // Filter and condition values go through getExtractedContent. Null
                            // filters become an empty list, while null conditional colorings stay
                            // null.
                            Filter(it.column, it.value?.getExtractedContent(), it.displayText)
                        } ?: emptyList(),
                        subitemsConfiguration = subitemsConfiguration,
                        columns = columns,
                        sorts = sorts,
                    )
                }
            }

            is KanbanConfigurationWS -> {
                viewConfig = with(boardViewCreate.boardView.config) {
                    KanbanConfiguration(
                        filters = filters?.map {
                            Filter(it.column, it.value?.getExtractedContent(), it.displayText)
                        } ?: emptyList(),
                        columns = columns,
                        statusKey = statusKey,
                        useGroups = useGroups,
                        subitemsConfiguration = subitemsConfiguration
                    )
                }
            }
            else -> {}
        }
        // When no board is cached, newViews is null and both updates below return early without
        // change.
        val newViews = _boardFlow.value.data?.boardViews?.toMutableList()
        newViews?.add(
            BoardView(
                id = boardViewCreate.boardView.id,
                type = boardViewCreate.boardView.type,
                visibility = boardViewCreate.boardView.visibility,
                defaultBoardView = boardViewCreate.boardView.defaultBoardView,
                title = boardViewCreate.boardView.title,
                createdById = boardViewCreate.boardView.createdById,
                ranking = boardViewCreate.boardView.ranking,
                config = viewConfig
            )
        )
        _boardFlow.update {
            val data = it.data ?: return@update it
            Resource.Success(data.copy(boardViews = newViews ?: emptyList()))
        }
        _boardWithExcludedItemsFlow.update {
            val data = it.data ?: return@update it
            Resource.Success(
                data.copy(
                    board = data.board.copy(
                        boardViews = newViews ?: emptyList()
                    )
                )
            )
        }
    }

    /**
     * Removes an attribute, drops the columns with its key from every Table and Kanban view, and
     * clears a Kanban statusKey that pointed at it.
     */
    override fun wsBoardItemAttributeDelete(boardItemAttributeDelete: BoardItemAttributeDelete) {
        val deletedItemAttribute = _boardFlow.value.data?.itemAttributes?.firstOrNull {
            it.id == boardItemAttributeDelete.itemAttributeId
        }
        val newItemAttributes =
            _boardFlow.value.data?.itemAttributes?.filter { it.id != boardItemAttributeDelete.itemAttributeId }
        val newBoardViews = _boardFlow.value.data?.boardViews?.map {
            when (it.config) {
                is TableConfiguration -> {
                    it.copy(
                        config = (it.config as TableConfiguration).copy(
                            columns = (it.config as TableConfiguration).columns?.filter { col ->
                                col.key != deletedItemAttribute?.key
                            }
                        )
                    )
                }

                is KanbanConfiguration -> {
                    val newColumns =
                        (it.config as KanbanConfiguration).columns?.filter { col -> col.key != deletedItemAttribute?.key }
                    // A Kanban view grouped by the deleted attribute loses its statusKey; its
                    // columns are filtered either way.
                    if ((it.config as KanbanConfiguration).statusKey == deletedItemAttribute?.key) {
                        it.copy(
                            config = (it.config as KanbanConfiguration).copy(
                                columns = newColumns,
                                statusKey = null,
                            )
                        )
                    } else {
                        it.copy(config = (it.config as KanbanConfiguration).copy(columns = newColumns))
                    }
                }

                else -> it.copy()
            }
        } ?: emptyList()
        // newItemAttributes is null when no board is cached, and then nothing is changed.
        if (newItemAttributes == null) {
            return
        }
        _boardFlow.update {
            Resource.Success(
                it.data?.copy(
                    itemAttributes = newItemAttributes,
                    boardViews = newBoardViews
                )
            )
        }
        // The wrapper reports AttributeDeleted only when the attribute was found on the board;
        // otherwise lastUpdate becomes null.
        _boardWithExcludedItemsFlow.update {
            val data = it.data ?: return@update it
            Resource.Success(
                data.copy(
                    board = data.board.copy(
                        itemAttributes = newItemAttributes,
                        boardViews = newBoardViews
                    ),
                    lastUpdate = deletedItemAttribute?.let { item ->
                        BoardUpdateType.AttributeDeleted(
                            item,
                            BoardUpdateSource.WebSocket
                        )
                    }
                )
            )
        }
        // The attribute flow and the deleted-attribute id are set after both board flows, in that
        // order.
        saveItemAttributes(Resource.Success(newItemAttributes))
        wsSetItemAttributeDeleted(boardItemAttributeDelete.itemAttributeId)
    }

    /**
     * Adds a new attribute. For a duplicated attribute it can also insert columns and copy values;
     * for a converted attribute it asks the caller to refetch the board. The wrapper, the
     * attribute flow and the opened item are written from inside the board update lambda.
     */
    override fun wsBoardItemAttributeCreate(
        boardItemAttributeCreate: BoardItemAttributeCreate,
        getBoard: (boardId: Long, spaceId: Long) -> Unit,
    ) {
        _boardFlow.update {
            // The attribute is already known, leave the board unchanged
            if (it.data?.itemAttributes?.any { itemAttribute -> itemAttribute.id == boardItemAttributeCreate.itemAttribute.id } == true) return@update it

            // toMutableSet keeps the first-seen order and collapses equal entries before the new
            // attribute is added.
            val itemAttributes: MutableSet<ItemAttribute>? = it.data?.itemAttributes?.toMutableSet()
            itemAttributes?.add(boardItemAttributeCreate.itemAttribute)

            var newBoardViews: List<BoardView>? = it.data?.boardViews
            var newItems: List<TaskItem>? = it.data?.items

            // Duplication changes views and items only when both are present; otherwise just the
            // attribute list grows.
            if (boardItemAttributeCreate.duplicationInfo != null && newBoardViews != null && newItems != null) {
                val duplicateOfItemAttribute = boardItemAttributeCreate.duplicationInfo.duplicateOf
                newBoardViews = it.data?.boardViews?.map { boardView ->
                    return@map when (val config = boardView.config) {
                        is TableConfiguration -> {
                            if (config.columns?.any { column -> column.key == boardItemAttributeCreate.itemAttribute.key } != true) {
                                // If the source column key is absent, indexOfFirst returns -1, so
                                // the new column goes to index 0, visible and with no width.
                                val duplicateIdx = config.columns?.indexOfFirst { column -> column.key == duplicateOfItemAttribute } ?: 0
                                // The new column goes right after the source column and copies its
                                // hidden flag and width. Example: columns a, b, c with duplicateOf
                                // b give a, b, new, c. A view that already has the key is left as
                                // it is.
                                boardView.copy(
                                    config = config.copy(
                                        columns = config.columns?.toMutableList()?.apply {
                                            add(
                                                duplicateIdx + 1,
                                                Column(boardItemAttributeCreate.itemAttribute.id, config.columns.getOrNull(duplicateIdx)?.hidden ?: false, boardItemAttributeCreate.itemAttribute.key, config.columns.getOrNull(duplicateIdx)?.width),
                                            )
                                        },
                                    ),
                                )
                            } else boardView.copy()
                        }

                        is KanbanConfiguration -> {
                            if (config.columns?.any { column -> column.key == boardItemAttributeCreate.itemAttribute.key } != true) {
                                val duplicateIdx = config.columns?.indexOfFirst { column -> column.key == duplicateOfItemAttribute } ?: 0
                                boardView.copy(
                                    config = config.copy(
                                        columns = config.columns?.toMutableList()?.apply {
                                            add(
                                                duplicateIdx + 1,
                                                Column(boardItemAttributeCreate.itemAttribute.id, config.columns.getOrNull(duplicateIdx)?.hidden ?: false, boardItemAttributeCreate.itemAttribute.key, config.columns.getOrNull(duplicateIdx)?.width),
                                            )
                                        },
                                    ),
                                )
                            } else boardView.copy()
                        }

                        else -> boardView.copy()
                    }
                }

                // With withValues, every item gets the source attribute's value under the new key,
                // and the opened item is rewritten too when it is one of them.
                if (boardItemAttributeCreate.duplicationInfo.withValues == true) {
                    newItems = it.data?.items?.map { item ->
                        val duplicateOfAttrVal: Any? = item.attributes[duplicateOfItemAttribute]

                        val newAttrs = item.attributes.toMutableMap()
                        newAttrs[boardItemAttributeCreate.itemAttribute.key] = duplicateOfAttrVal
                        if (_itemFlow.value.data?.id == item.id) {
                            _itemFlow.update { itemResource ->
                                Resource.Success(
                                    data = itemResource.data?.copy(
                                        attributes = newAttrs,
                                    ),
                                    id = item.id,
                                )
                            }
                        }
                        item.copy(
                            attributes = newAttrs,
                        )
                    }
                }
            } else if (boardItemAttributeCreate.conversionInfo != null) {
                // For a conversion, getBoard is called with the board id first and the space id
                // second; locally only the attribute is added.
                it.data?.let { board ->
                    getBoard.invoke(board.id, board.spaceId)
                }
            }

            // The wrapper receives the same views, attributes and items, with lastUpdate
            // NewAttribute from the WebSocket. The attribute flow is written after it.
            _boardWithExcludedItemsFlow.update { boardWithExcludeItems ->
                if (boardWithExcludeItems.data != null) {
                    Resource.Success(
                        boardWithExcludeItems.data.copy(
                            board = boardWithExcludeItems.data.board.copy(
                                boardViews = newBoardViews ?: boardWithExcludeItems.data.board.boardViews,
                                itemAttributes = itemAttributes?.toList() ?: emptyList(),
                                items = newItems ?: boardWithExcludeItems.data.board.items,
                            ),
                            lastUpdate = BoardUpdateType.NewAttribute(boardItemAttributeCreate.itemAttribute, BoardUpdateSource.WebSocket),
                        ),
                    )
                } else boardWithExcludeItems
            }.apply {
                saveItemAttributes(Resource.Success(itemAttributes?.toList()))
            }

            return@update if (it.data != null) {
                Resource.Success(
                    it.data.copy(
                        boardViews = newBoardViews ?: it.data.boardViews,
                        itemAttributes = itemAttributes?.toList() ?: emptyList(),
                        items = newItems ?: it.data.items,
                    ),
                )
            } else it
        }
    }

    /**
     * Applies a changed view, drops a view that became private to someone else, or asks the caller
     * to fetch a view that became public.
     */
    override fun wsBoardViewUpdate(
        boardViewUpdate: BoardViewUpdate,
        getBoardView: (Long, Long, Long) -> Unit,
    ) {
        _boardFlow.update {
            val updatedList = it.data?.boardViews?.toMutableList()
            val viewToTryToUpdateIndex =
                updatedList?.indexOfFirst { it.id == boardViewUpdate.boardViewId } ?: return@update it
            when {
                // A view that is not cached is fetched through getBoardView(boardId, spaceId,
                // viewId) only when it became PUBLIC; the board itself is left unchanged.
                viewToTryToUpdateIndex == -1 -> {
                    if (boardViewUpdate.changedProps?.visibility == BoardViewVisibility.PUBLIC) {
                        val data = it.data!!
                        getBoardView(data.id, data.spaceId, boardViewUpdate.boardViewId)
                    }
                    it
                }
                else -> {
                    // Example: the current user has id 3 and view 20, created by user 8, turns
                    // PRIVATE. It is removed whether the creator comes from the event or, when the
                    // event has none, from the cached view.
                    val viewToUpdate = updatedList[viewToTryToUpdateIndex]
                    // A view that became private and is not owned by the current user is dropped
                    if (boardViewUpdate.changedProps?.visibility == BoardViewVisibility.PRIVATE 
                        && boardViewUpdate.changedProps.createdById != null 
                        && boardViewUpdate.changedProps.createdById != UsersHolder.me?.user?.id
                    ) {
                        updatedList.removeAt(viewToTryToUpdateIndex)
                    } else if (boardViewUpdate.changedProps?.visibility == BoardViewVisibility.PRIVATE 
                        && boardViewUpdate.changedProps.createdById == null 
                        && viewToUpdate.createdById != UsersHolder.me?.user?.id
                    ) {
                        updatedList.removeAt(viewToTryToUpdateIndex)
                    } else {
                        // Null filters in the change mean the cached filters are kept.
                        val newFilters =
                            boardViewUpdate.changedProps
                                ?.config?.filters
                                ?.map {
                                    Filter(
                                        column = it.column,
                                        value = it.value?.getExtractedContent(),
                                        displayText = it.displayText,
                                    )
                                }
                        updatedList[viewToTryToUpdateIndex] =
                            viewToUpdate.copy(
                                title = boardViewUpdate.changedProps?.title ?: viewToUpdate.title,
                                defaultBoardView =
                                    boardViewUpdate.changedProps?.defaultBoardView
                                        ?: viewToUpdate.defaultBoardView,
                                visibility =
                                    boardViewUpdate.changedProps?.visibility
                                        ?: viewToUpdate.visibility,
                                createdById = boardViewUpdate.changedProps?.createdById ?: viewToUpdate.createdById,
                                config =
                                    boardViewUpdate.changedProps?.config?.let { newConfig ->
                                        when {
                                            // A configuration is merged only when the web socket
                                            // and cached kinds match; each null field keeps the
                                            // cached value, and a kind mismatch keeps the cached
                                            // configuration.
                                            newConfig is TableConfigurationWS && viewToUpdate.config is TableConfiguration -> {
                                                val newConditionalColorings =
                                                    newConfig.conditionalColorings?.map { em ->
                                                        ConditionalColoring(
                                                            condition =
                                                                Condition(
                                                                    field = em.condition.field,
                                                                    expression = em.condition.expression,
                                                                    value = em.condition.value?.getExtractedContent(),
                                                                ),
                                                            color = em.color,
                                                            coloringType = em.coloringType,
                                                            uuid = em.uuid,
                                                        )
                                                    }
                                                (viewToUpdate.config as TableConfiguration).copy(
                                                    filters = newFilters ?: viewToUpdate.config.filters,
                                                    sorts = newConfig.sorts ?: (viewToUpdate.config as TableConfiguration).sorts,
                                                    columns = newConfig.columns ?: (viewToUpdate.config as TableConfiguration).columns,
                                                    conditionalColorings =
                                                        newConditionalColorings
                                                            ?: (viewToUpdate.config as TableConfiguration).conditionalColorings,
                                                    subitemsConfiguration =
                                                        newConfig.subitemsConfiguration
                                                            ?: (viewToUpdate.config as TableConfiguration).subitemsConfiguration,
                                                )
                                            }
                                            newConfig is KanbanConfigurationWS && viewToUpdate.config is KanbanConfiguration -> {
                                                (viewToUpdate.config as KanbanConfiguration).copy(
                                                    filters = newFilters ?: viewToUpdate.config.filters,
                                                    columns = newConfig.columns ?: (viewToUpdate.config as KanbanConfiguration).columns,
                                                    statusKey = newConfig.statusKey ?: (viewToUpdate.config as KanbanConfiguration).statusKey,
                                                    useGroups = newConfig.useGroups ?: (viewToUpdate.config as KanbanConfiguration).useGroups,
                                                    subitemsConfiguration =
                                                        newConfig.subitemsConfiguration
                                                            ?: (viewToUpdate.config as KanbanConfiguration).subitemsConfiguration,
                                                )
                                            }
                                            else -> viewToUpdate.config
                                        }
                                    }
                                        ?: viewToUpdate.config,
                            )
                    }
                    // The wrapper gets BoardViewChanged with source WebSocket even when the view
                    // was removed.
                    _boardWithExcludedItemsFlow.update { currentResource ->
                        currentResource.data?.let {
                            Resource.Success(
                                data =
                                    it.copy(
                                        board =
                                            it.board.copy(
                                                boardViews = updatedList,
                                            ),
                                        lastUpdate =
                                            BoardUpdateType.BoardViewChanged(
                                                boardViewId = boardViewUpdate.boardViewId,
                                                source = BoardUpdateSource.WebSocket,
                                            ),
                                    ),
                            )
                        } ?: currentResource
                    }
                    Resource.Success(
                        data =
                            it.data!!.copy(
                                boardViews = updatedList,
                            ),
                    )
                }
            }
        }
    }

    override fun wsBoardViewMultiUpdate(boardViewMultiUpdate: BoardViewMultiUpdate) {
        // Maps each view id to its view. mutableMapOf keeps insertion order, so the views stay in
        // their current board order and are not re-sorted by the new rankings.
        val attributeToIndex =
            mutableMapOf<Long, BoardView>(
                *_boardFlow
                    .value.data
                    ?.boardViews
                    ?.map { it.id to it }
                    .orEmpty()
                    .toTypedArray(),
            )

        // Only rankings change, and view ids that are not cached are ignored.
        boardViewMultiUpdate.changedProps.forEach { (viewId, change) ->
            val view = attributeToIndex[viewId]

            view?.let { updatedView ->
                attributeToIndex[viewId] =
                    updatedView.copy(
                        ranking = change.ranking,
                    )
            }
        }

        // Neither flow gets a new lastUpdate, so the wrapper keeps its previous one.
        _boardFlow.update {
            it.data?.let { boardWithExcludedItems ->
                Resource.Success(
                    data =
                        boardWithExcludedItems.copy(
                            boardViews = attributeToIndex.values.toList(),
                        ),
                )
            } ?: it
        }

        _boardWithExcludedItemsFlow.update { currentResource ->
            currentResource.data?.let {
                Resource.Success(
                    data =
                        it.copy(
                            board =
                                it.board.copy(
                                    boardViews = attributeToIndex.values.toList(),
                                ),
                        ),
                )
            } ?: currentResource
        }
    }

    /**
     * Merges a partial attribute change into the board, the wrapper and the attribute flow.
     */
    override fun wsItemAttributeUpdate(boardItemAttributeUpdate: BoardItemAttributeUpdate) {
        var itemAttributeToUpdate: ItemAttribute?
        _boardFlow.value.data?.let {
            val indexAndAttributeTripple =
                it.itemAttributes
                    .toMutableList()
                    .indexOfFirst { it.id == boardItemAttributeUpdate.itemAttributeId }
            // This return leaves the whole method, so an unknown attribute changes nothing.
            if (indexAndAttributeTripple == -1) return

            val updatedList = it.itemAttributes.toMutableList()
            itemAttributeToUpdate = updatedList[indexAndAttributeTripple]
            // configuration, name and type keep their cached values when absent. The description
            // is taken from the event only when all three are absent; otherwise the cached
            // description is kept.
            itemAttributeToUpdate =
                itemAttributeToUpdate!!.copy(
                    configuration =
                        boardItemAttributeUpdate.changedProps?.configuration
                            ?: itemAttributeToUpdate!!.configuration,
                    name =
                        boardItemAttributeUpdate.changedProps?.name
                            ?: itemAttributeToUpdate!!.name,
                    type =
                        boardItemAttributeUpdate.changedProps?.type
                            ?: itemAttributeToUpdate!!.type,
                    description =
                        if (boardItemAttributeUpdate.changedProps?.configuration == null &&
                            boardItemAttributeUpdate.changedProps?.name == null &&
                            boardItemAttributeUpdate.changedProps?.type == null
                        ) {
                            boardItemAttributeUpdate.changedProps?.description
                        } else {
                            itemAttributeToUpdate!!.description
                        },
                )
            updatedList[indexAndAttributeTripple] = itemAttributeToUpdate!!

            // The wrapper is updated before the board flow and reports AttributeInfoChanged from
            // the WebSocket.
            _boardWithExcludedItemsFlow.update { currentResource ->
                currentResource.data?.let {
                    Resource.Success(
                        data =
                            it.copy(
                                board =
                                    it.board.copy(
                                        itemAttributes = updatedList,
                                    ),
                                lastUpdate =
                                    BoardUpdateType.AttributeInfoChanged(
                                        attribute = itemAttributeToUpdate!!,
                                        source = BoardUpdateSource.WebSocket,
                                    ),
                            ),
                    )
                } ?: currentResource
            }

            // The board flow is set from the snapshot taken at the start, plus the new attribute
            // list.
            _boardFlow.update { currentResource ->
                Resource.Success(
                    data = it.copy(itemAttributes = updatedList),
                )
            }

            saveItemAttributes(Resource.Success(updatedList))
        }
    }

    override suspend fun wsBoardDeleted() {
        // The id is read before the flows are updated. No id is emitted when no board has been
        // loaded.
        wsSetBoardDeleted(_boardFlow.value.data?.id)
        // Only the deleted flag is set. Items stay cached and the wrapper's lastUpdate is not
        // changed.
        _boardFlow.update { board ->
            board.data?.let {
                Resource.Success(it.copy(deleted = true))
            } ?: board
        }
        _boardWithExcludedItemsFlow.update { boardWithExcludedItems ->
            boardWithExcludedItems.data?.let {
                val wsBoard = it.board.copy(deleted = true)
                val wsBoardWithExcludedItems = it.copy(board = wsBoard)
                Resource.Success(wsBoardWithExcludedItems)
            } ?: boardWithExcludedItems
        }
    }

    /**
     * Only emits the archived event; neither board flow changes.
     */
    override suspend fun wsBoardArchived() {
        wsSetBoardArchived(_boardFlow.value.data?.id)
    }

    /**
     * Returns false when no board is cached.
     */
    override fun doesBoardFlowContainItemGroup(itemGroupId: Long): Boolean {
        return _boardFlow.value.data?.itemGroups?.any { it.id == itemGroupId } ?: false
    }

    /**
     * Appends a group from the web socket, skipping an id that is already present, and reports
     * NewGroup with source WebSocket.
     */
    override fun wsBoardItemGroupCreate(itemGroup: ItemGroup) {
        if (doesBoardFlowContainItemGroup(itemGroup.id)) {
            return
        }
        _boardFlow.update { board ->
            board.data?.let {
                val wsItemGroups = it.itemGroups + itemGroup
                val wsBoard = it.copy(itemGroups = wsItemGroups)
                Resource.Success(wsBoard)
            } ?: board
        }
        _boardWithExcludedItemsFlow.update { boardWithExcludedItems ->
            boardWithExcludedItems.data?.let {
                val wsItemGroups = it.board.itemGroups + itemGroup
                val wsBoard = it.board.copy(itemGroups = wsItemGroups)
                val updatedBoard = it.copy(
                    board = wsBoard,
                    lastUpdate = BoardUpdateType.NewGroup(
                        itemGroup,
                        source = BoardUpdateSource.WebSocket
                    )
                )
                Resource.Success(updatedBoard)
            } ?: boardWithExcludedItems
        }
    }

    override suspend fun wsBoardItemGroupRestore(itemGroup: WSItemGroupRestore) {
        // The cached group is built from color, id, ranking and title only.
        val localItemGroup = ItemGroup(
            color = itemGroup.color,
            id = itemGroup.id,
            ranking = itemGroup.ranking,
            title = itemGroup.title
        )
        // The group is added first, or skipped if present, so that each restored item can then be
        // added.
        wsBoardItemGroupCreate(localItemGroup)
        itemGroup.items.forEach {
            wsItemRestore(it)
        }
    }

    override fun wsBoardItemGroupUpdate(boardItemGroupUpdate: BoardItemGroupUpdate) {
        // Merges title, color and ranking into the matching group, keeping each cached value that
        // the change leaves null.
        _boardFlow.value.data?.let { board ->
            var changedGroup: ItemGroup? = null
            val wsItemGroups = board.itemGroups.map {
                return@map if (it.id == boardItemGroupUpdate.itemGroupId) {
                    val title =
                        boardItemGroupUpdate.changedProps?.title ?: it.title
                    val color =
                        boardItemGroupUpdate.changedProps?.color ?: it.color
                    val ranking =
                        boardItemGroupUpdate.changedProps?.ranking ?: it.ranking
                    it.copy(
                        color = color,
                        ranking = ranking,
                        title = title
                    ).also { group -> changedGroup = group }
                } else {
                    it
                }
            }
            // The board flow and then the wrapper take the same group list; the wrapper reports
            // GroupInfoChanged with source WebSocket.
            _boardFlow.update { current ->
                current.data?.let {
                    Resource.Success(
                        it.copy(
                            itemGroups = wsItemGroups
                        )
                    )
                } ?: current
            }
            _boardWithExcludedItemsFlow.update { boardWithExcludedItems ->
                boardWithExcludedItems.data?.let {
                    val wsBoard = it.board.copy(itemGroups = wsItemGroups)
                    val updatedBoard = it.copy(
                        board = wsBoard,
                        lastUpdate = BoardUpdateType.GroupInfoChanged(
                            changedGroup!!,
                            source = BoardUpdateSource.WebSocket
                        )
                    )
                    Resource.Success(updatedBoard)
                } ?: boardWithExcludedItems
            }
        }
    }

    override suspend fun wsBoardItemGroupDelete(itemGroupId: Long) {
        groupDeletedOrArchived(itemGroupId)
        // An opened item in the deleted group is marked deleted, with deletedAt set to the current
        // UTC time as ISO local date-time text, and then the deleted event is emitted.
        _itemFlow.value.data?.let { item ->
            if (item.itemGroupId == itemGroupId) {
                _itemFlow.update {
                    val wsItem = item.copy(
                        archived = false,
                        deleted = true,
                        deletedAt = LocalDateTime.now(
                            ZoneId.of("UTC")
                        ).toString()
                    )
                    Resource.Success(wsItem, wsItem.id)
                }
                wsSetItemDeleted(item.id)
            }
        }
    }

    override suspend fun wsBoardItemGroupArchive(itemGroupId: Long) {
        groupDeletedOrArchived(itemGroupId)
        // An opened item in the archived group is marked archived, with its delete fields cleared,
        // and then the archived event is emitted.
        _itemFlow.value.data?.let { item ->
            if (item.itemGroupId == itemGroupId) {
                _itemFlow.update {
                    Resource.Success(
                        data = item.copy(
                            archived = true,
                            deleted = false,
                            deletedAt = null
                        ),
                        id = item.id
                    )
                }
                wsSetItemArchived(item.id)
            }
        }
    }

    // Removes the group and its items from both board flows
    private fun groupDeletedOrArchived(itemGroupId: Long) {
        var deletedGroup: ItemGroup? = null
        // Nothing happens when no board is cached.
        _boardFlow.value.data?.let { board ->
            val wsItemGroups = board.itemGroups.mapNotNull {
                if (it.id == itemGroupId) {
                    deletedGroup = it
                    null
                } else {
                    it
                }
            }
            _boardFlow.update { current ->
                current.data?.let {
                    Resource.Success(
                        it.copy(
                            itemGroups = wsItemGroups,
                            items = it.items.filter { item -> item.itemGroupId != itemGroupId }
                        )
                    )
                } ?: current
            }
            // The wrapper's items come from the board snapshot taken before the update, filtered
            // the same way, and lastUpdate is GroupDeleted only when the group existed.
            _boardWithExcludedItemsFlow.update { boardWithExcludedItems ->
                boardWithExcludedItems.data?.let {
                    val wsBoard = it.board.copy(
                        itemGroups = wsItemGroups,
                        items = board.items.filter { item -> item.itemGroupId != itemGroupId }
                    )
                    val updatedBoard = it.copy(
                        board = wsBoard,
                        lastUpdate = deletedGroup?.let { group ->
                            BoardUpdateType.GroupDeleted(
                                group,
                                source = BoardUpdateSource.WebSocket
                            )
                        }
                    )
                    Resource.Success(updatedBoard)
                } ?: boardWithExcludedItems
            }
        }
    }

    // Websocket handlers that keep the local board, excluded-items and selected-item state flows in sync.
    override fun wsBoardUpdate(
        boardUpdate: BoardUpdate,
        checkIsBoardAvailable: (Long, Long) -> Unit,
        updateBoardOnHome: (Long, Long, BoardExtendedResponse) -> Unit
    ) {
        // Merges board fields from the event. A null title, kind, editPermissionsMode, spaceId,
        // configuration or hasFeatureConflicts keeps the cached value. A folderId of -1 keeps the
        // cached folder, while any other value, including null, is applied.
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
            // updateIf writes only when data is present, and replaces it with the board computed
            // from the snapshot above.
            _boardFlow.updateIf(
                predicate = { it.data != null },
                transform = { _ -> Resource.Success(updatedBoard) }
            )


             // The wrapper takes the same board and reports BoardConfigurationChanged with source
             // WebSocket.
             _boardWithExcludedItemsFlow.updateIf(
                predicate = { it.data != null },
                 transform = { current ->
                     val currentState = current.data!!
                     Resource.Success(
                         data = currentState.copy(
                             board = updatedBoard,
                             lastUpdate = BoardUpdateType.BoardConfigurationChanged(
                                 source = BoardUpdateSource.WebSocket
                             )
                         )
                     )
                 },
            )
            // The home callback runs when the title or kind was sent; the availability check runs
            // when a space id was sent, because the board may have moved to that space.
            if (boardUpdate.title != null || boardUpdate.kind != null) {

                updateBoardOnHome(updatedBoard.id, updatedBoard.spaceId, updatedBoard)
            }
            if (boardUpdate.spaceId != null) {
                checkIsBoardAvailable(updatedBoard.id, updatedBoard.spaceId)
            }

        }

    }
    /**
     * Clears archived and deleted and takes the space id from the event. The restored event is
     * emitted even when no board is cached.
     */
    override suspend fun wsBoardRestore(board: BoardRestore) {
        val currentBoard = _boardFlow.value.data
        currentBoard?.let {
            val updatedResponse = it.copy(spaceId = board.board.spaceId, archived = false, deleted = false)
            _boardFlow.updateIf(predicate = { it.data != null }) {
                Resource.Success(updatedResponse)
            }
            _boardWithExcludedItemsFlow.updateIf(predicate = { it.data != null }, transform = { current ->

                val currentState = current.data!!

                 Resource.Success(
                    data = currentState.copy(
                        board = updatedResponse,
                        lastUpdate = BoardUpdateType.BoardConfigurationChanged(BoardUpdateSource.WebSocket)
                    )
                )

             })

        }
        wsSetBoardRestored(board.board.id)
    }


    /**
     * Only top-level comments, those with a null rootId, raise the count; replies are ignored.
     * Example: the board item has 4 comments, so 5 is passed on. An item that is not on the board
     * starts from 0.
     */
    override fun wsBoardItemCommentCreate(boardItemCommentCreate: BoardItemCommentCreate) {
        val currentBoard = _boardFlow.value.data
        var previousCount = currentBoard?.items?.find { it.id == boardItemCommentCreate.itemId }?.commentCount?:0
        if(boardItemCommentCreate.itemComment.rootId == null){
            updateItemCommentCount(boardItemCommentCreate.itemId, ++previousCount)
        }
    }

    override fun wsBoardItemCommentDelete(boardItemCommentDelete: BoardItemCommentDelete) {
        // The count drops by one when the comment has no thread, or has one and it is deleted too.
        // Example: hasThread true and includingThread false leave the count as it is.
        if(boardItemCommentDelete.hasThread&&boardItemCommentDelete.includingThread || !boardItemCommentDelete.hasThread){
            val currentBoard = _boardFlow.value.data
            // Only an item found on the board is changed; updateItemCommentCount then also updates
            // the opened item.
            currentBoard?.items?.find { it.id == boardItemCommentDelete.itemId }?.commentCount?.let {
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

            // itemFound is set when the opened item is among the deleted ids.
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
            // Only the listed ids are removed; children of a deleted item stay unless they are
            // listed too.
            currentBoardItems.filterNot { item -> item.id in boardItemMultiDelete.itemIds }
                .let { updatedItems ->
                    _boardFlow.updateIf(predicate = { it.data != null }) { currentBoardResource ->
                        currentBoardResource.data?.let { currentState ->
                            Resource.Success(currentState.copy(items = updatedItems))
                        }?:currentBoardResource
                    }
                    // The wrapper gets the same items, lastAddedItemId -1 and MultipleItemsDeleted
                    // with source WebSocket.
                    _boardWithExcludedItemsFlow.updateIf(predicate = { it.data != null }) { currentBoardResource ->
                        currentBoardResource.data?.let { currentState ->
                            Resource.Success(
                                data = currentState.copy(
                                    board = currentState.board.copy(
                                        items = updatedItems
                                    ),
                                    excludedItemsIds = mutableExcludedItemsIds ?: emptySet(),
                                    lastAddedItemId = -1L,
                                    lastUpdate = BoardUpdateType.MultipleItemsDeleted(
                                        BoardUpdateSource.WebSocket
                                    )
                                )
                            )
                        } ?: currentBoardResource
                    }
                }
            return@let itemFound?.id?:null
        }
        if(itemMatchedId!=null){
            val matchedId = itemMatchedId
            val currentItem = _itemFlow.value.data
            if(currentItem!=null){
                if(currentItem.id ==matchedId){
                    _itemFlow.value.data?.let { selectedItem ->
                        _itemFlow.update {
                            // The opened item is marked deleted at the current UTC time, and then
                            // a moved or deleted event is emitted depending on
                            // boardItemMultiDelete.moved.
                            Resource.Success(selectedItem.copy(archived = false, deleted = true, deletedAt = LocalDateTime.now(ZoneId.of("UTC")).toString()),selectedItem.id)
                        }
                    }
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
        // Runs in GlobalScope on Dispatchers.IO, so the method returns before any flow has
        // changed.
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
                        // The copy is remembered when it is the opened item, so that item can be
                        // refreshed after both board flows.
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
                                    lastUpdate = BoardUpdateType.MultipleItemsUpdated(
                                        BoardUpdateSource.WebSocket
                                    )
                                )
                            )
                        }
                    }
                    // The board flow is set from the snapshot read when the coroutine started,
                    // plus the new items.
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

    // Applies websocket changes to the board, its allowed users and teams, and its
    // subscriptions to the flows that hold them.
    override fun wsItemMultiCreate(boardItemMultiCreate: BoardItemMultiCreate) {
        // Converts each web socket item like wsItemCreate does, extracting attribute values with
        // getExtractedContent.
        val newItems = boardItemMultiCreate
            .items
            .map { item ->
                TaskItem(
                    attributes = item.attributes
                        .mapValues { (_, value) -> value?.getExtractedContent() }
                        .toMutableMap(),
                    comments = item.comments,
                    createdAt = item.createdAt,
                    createdById = item.createdById,
                    id = item.id,
                    itemGroupId = item.itemGroupId,
                    ranking = item.ranking,
                    title = item.title,
                    commentCount = item.commentCount,
                    archived = item.archived,
                    deleted = item.deleted,
                    deletedAt = item.deletedAt,
                    subscriptions = item.subscriptions,
                    parentId = item.parentId,
                )
            }

        // The items are appended to any cached board, with no space or board check.
        _boardFlow.update { boardResource ->
            val updatedBoard = boardResource.data
                ?.let { boardData ->
                    boardData.copy(
                        items = boardData.items + newItems,
                    )
                }
            if (updatedBoard != null) {
                Resource.Success(
                    data = updatedBoard,
                )
            } else {
                boardResource
            }
        }
        // The wrapper reports MultipleItemsCreated with source WebSocket and resets
        // lastAddedItemId to -1.
        _boardWithExcludedItemsFlow.update { boardResource ->
            val updatedBoard: BoardWithExcludedItems? = boardResource.data?.let { boardData ->
                boardData.copy(
                    board =
                        boardData.board
                            .copy(
                                items = boardData.board.items + newItems,
                            ),
                    lastAddedItemId = -1L,
                    lastUpdate = BoardUpdateType.MultipleItemsCreated(
                        source = BoardUpdateSource.WebSocket,
                    ),
                )
            }

            if (updatedBoard != null) {
                Resource.Success(
                    data = updatedBoard,
                )
            } else {
                boardResource
            }
        }
    }

    override fun wsBoardAllowedUserIdsChange(
        allowedUserIdsChange: BoardAllowedUserIdsChange,
        listOfUsers: List<User>?,
    ) {
        // Removals take precedence: when removed is set, added is ignored. If no user data is
        // held, the wrapper's resource becomes Success with null data, while a null wrapper stays
        // null.
        if (allowedUserIdsChange.removed != null) {
            val currentData = _allowedUsersFlow.value
            val allowedUsers =
                currentData?.allowedUsersResource?.data
            val updated =
                if (currentData != null && allowedUsers != null) {
                    allowedUsers.filter { user ->
                        user.id !in allowedUserIdsChange.removed
                    }
                } else {
                    null
                }
            _allowedUsersFlow.update { boardAllowedUsers ->
                boardAllowedUsers?.copy(
                    allowedUsersResource = Resource.Success(
                        data = updated,
                    ),
                )
            }
        } else if (allowedUserIdsChange.added != null) {
            // Example: allowed users are 1 and 2, added is 2 and 3, and listOfUsers has user 3:
            // the result is users 1, 2 and 3. An id missing from listOfUsers is dropped.
            val currentData = _allowedUsersFlow.value
            val allowedUsers =
                currentData?.allowedUsersResource?.data ?: emptyList()
            // Only users not already allowed are taken from the given list
            val newUser: List<User?> = allowedUserIdsChange.added
                .map { userId ->
                    if (allowedUsers.find { it.id == userId } == null) {
                        listOfUsers?.find { it.id == userId }
                    } else {
                        null
                    }
                }
            val updated = allowedUsers + newUser.filterNotNull()
            _allowedUsersFlow.update { boardAllowedUsers ->
                boardAllowedUsers?.copy(
                    allowedUsersResource = Resource.Success(
                        data = updated,
                    ),
                )
            }
        }
    }

    override fun wsBoardAllowedTeamsIdsChange(
        allowedTeamIdsChange: BoardAllowedTeamIdsChange,
        listOfTeams: List<Team>?,
    ) {
        // Same rules as the allowed users above: removals take precedence, and only teams found in
        // listOfTeams are added.
        if (allowedTeamIdsChange.removed != null) {
            val currentData = _allowedTeamsFlow.value
            val allowedTeams =
                currentData?.allowedTeamsResource?.data
            val updated =
                if (currentData != null && allowedTeams != null) {
                    allowedTeams.filter { user ->
                        user.id !in allowedTeamIdsChange.removed
                    }
                } else {
                    null
                }
            _allowedTeamsFlow.update { boardAllowedUsers ->
                boardAllowedUsers?.copy(
                    allowedTeamsResource = Resource.Success(
                        data = updated,
                    ),
                )
            }
        } else if (allowedTeamIdsChange.added != null) {
            val currentData = _allowedTeamsFlow.value
            val allowedTeams =
                currentData?.allowedTeamsResource?.data ?: emptyList()
            // Only teams not already allowed are taken from the given list
            val newTeams: List<Team?> = allowedTeamIdsChange.added
                .map { teamId ->
                    if (allowedTeams.find { it.id == teamId } == null) {
                        listOfTeams?.find { it.id == teamId }
                    } else {
                        null
                    }
                }
            val updated = allowedTeams + newTeams.filterNotNull()
            _allowedTeamsFlow.update { boardAllowedTeams ->
                boardAllowedTeams?.copy(
                    allowedTeamsResource = Resource.Success(
                        data = updated,
                    ),
                )
            }
        }
    }

    /**
     * Replaces the subscription with the same id. When no list is held, the resource becomes
     * Success with null data inside the existing wrapper.
     */
    override fun wsBoardSubscriptionUpdate(subscription: Subscription) {
        val currentData = _boardSubscriptionsFlow.value
        val subscriptions =
            currentData?.subscriptionsResource?.data
        val updated = subscriptions?.map { sub ->
            if (sub.id == subscription.id) subscription else sub
        }
        _boardSubscriptionsFlow.update { boardAllowedUsers ->
            boardAllowedUsers?.copy(
                subscriptionsResource = Resource.Success(
                    data = updated,
                ),
            )
        }
    }

    /**
     * An id that is already subscribed is ignored; otherwise the subscription is appended.
     */
    override fun wsBoardSubscriptionCreate(subscription: Subscription) {
        val currentData = _boardSubscriptionsFlow.value
        val subscriptions =
            currentData?.subscriptionsResource?.data
        val sameSubscriptionExist =
            subscriptions?.any { sub ->
                sub.id == subscription.id
            } ?: false

        if (sameSubscriptionExist) return

        val updated = subscriptions?.toMutableList()?.apply {
            add(subscription)
        }
        _boardSubscriptionsFlow.update { boardAllowedUsers ->
            boardAllowedUsers?.copy(
                subscriptionsResource = Resource.Success(
                    data = updated,
                ),
            )
        }
    }

    /**
     * Removes by id only.
     */
    override fun wsBoardSubscriptionDelete(
        id: Long,
        team: Boolean,
    ) {
        val currentData = _boardSubscriptionsFlow.value
        val subscriptions = currentData?.subscriptionsResource?.data
        val updated =
            subscriptions?.filter { sub ->
                sub.id != id
            }

        _boardSubscriptionsFlow.update { boardAllowedUsers ->
            boardAllowedUsers?.copy(
                subscriptionsResource = Resource.Success(
                    data = updated,
                ),
            )
        }
    }

    override fun wsItemSubscriptionMultiCreate(
        itemId: Long,
        subscription: List<Subscription>,
    ) {
        val currentData = _itemSubscriptionsFlow.value
        // Incoming subscriptions whose id is already in the list are skipped, and distinct then
        // removes equal entries.
        if (currentData != null && currentData.itemId == itemId) {
            val existingSubscriptions: MutableList<Subscription>? =
                currentData.subscriptionsResource.data?.toMutableList()
            subscription.forEach { sub ->
                val sameSubscriptionExist =
                    existingSubscriptions?.any { it.id == sub.id } ?: false
                if (sameSubscriptionExist) {
                    return@forEach
                }

                existingSubscriptions?.add(sub)
            }

            _itemSubscriptionsFlow.value = currentData.copy(
                subscriptionsResource = Resource.Success(
                    data = existingSubscriptions?.distinct()?.toList(),
                ),
            )
        }

        val existingBoardItems = _boardFlow.value.data?.items
        val existingItemIndex: Int? =
            existingBoardItems?.indexOfFirst {
                it.id == itemId
            }

        // The board item's subscriptions get the same additions as AttributePerson values, and are
        // then written through updateItemOnBoard.
        if (
            existingItemIndex != null &&
            existingItemIndex != -1
        ) {
            // - Update the item subscriptions if they exist on the board
            val boardItem = _boardFlow.value.data?.items?.get(existingItemIndex)
            val existingSubscriptions = boardItem?.subscriptions

            val mutableSubscriptionMap =
                existingSubscriptions?.toMutableList()

            subscription.forEach { sub ->
                val sameSubscriptionExist =
                    mutableSubscriptionMap?.any { it.id == sub.id } ?: false
                if (sameSubscriptionExist) {
                    return@forEach
                }

                val subscription =
                    AttributePerson(
                        id = sub.id,
                        team = sub.team,
                    )

                mutableSubscriptionMap?.add(
                    subscription,
                )
            }

            val updatedItem = boardItem?.copy(
                subscriptions = mutableSubscriptionMap?.toList(),
            )

            if (updatedItem != null) {
                updateItemOnBoard(updatedItem)
            }
        }
    }

    override fun wsItemSubscriptionMultiDelete(itemId: Long, subscriptions: List<SubscriptionWS>) {
        // An empty incoming list removes every subscription. Otherwise only the ids in the list
        // are removed. Example: held ids 1, 2 and 3 with incoming 2 leave 1 and 3.
        if (_itemSubscriptionsFlow.value?.itemId == itemId) {
            _itemSubscriptionsFlow.value = _itemSubscriptionsFlow.value?.let {
                val tempSubscriptions = it.subscriptionsResource.data
                    ?.filter { subscription ->
                        subscriptions.isEmpty() ||
                            subscriptions.none { wsSubs ->
                                wsSubs.id == subscription.id
                            }
                    }
                return@let it.copy(
                    subscriptionsResource = Resource.Success(tempSubscriptions)
                )
            }
        }
        val index = _boardFlow.value
            .data
            ?.items
            ?.indexOfFirst { it.id == itemId }
        if (index != null && index != -1) {
            val item = _boardFlow.value.data?.items?.get(index)
            if (item != null) {
                // The same rule is applied to the board item, which is then written through
                // updateItemOnBoard.
                val tempSubscriptions = item.subscriptions?.filter { subscription ->
                    subscriptions.isEmpty() ||
                        subscriptions.none { wsSubs->
                            wsSubs.id == subscription.id
                        }
                }
                val updatedItem = item.copy(
                    subscriptions = tempSubscriptions?.toList()
                )
                updateItemOnBoard(updatedItem)
            }
        }
    }

    override fun wsWorkspaceUserCreate(user: User, spaceKind: SpaceKind?) {
        if (spaceKind == SpaceKind.OPEN) { // Only open space gets new user automatically
            val boardKind = _boardFlow.value.data?.kind
            if (boardKind == BoardKind.PUBLIC) { // Only public boards get new users automatically
                // A user already in the list is not added again. When no user list is held,
                // listOfUsers is null and the resource becomes Success with null data.
                if (_allowedUsersFlow
                        .value
                        ?.allowedUsersResource
                        ?.data
                        ?.any { it.id == user.id } == true
                ) {
                    return
                }
                val listOfUsers = _allowedUsersFlow.value
                    ?.allowedUsersResource
                    ?.data
                    ?.toMutableList()
                listOfUsers?.add(user)
                _allowedUsersFlow.update {
                    it?.copy(
                        allowedUsersResource = Resource.Success(listOfUsers)
                    )
                }
            }
        }
    }

    /**
     * Merges the user's changed fields with getUpdatedUser in the allowed users list; other users
     * are kept as they are.
     */
    override fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS) {
        val listOfUsers = _allowedUsersFlow.value
            ?.allowedUsersResource
            ?.data
            ?.map {
                if (it.id == userId) {
                    getUpdatedUser(it, changedProps)
                } else {
                    it
                }
            }
        _allowedUsersFlow.update {
            it?.copy(
                allowedUsersResource = Resource.Success(listOfUsers)
            )
        }
    }

    /**
     * Each null field keeps the current value. For photoUrls, an empty list keeps the current
     * urls, while null is applied as null.
     */
    private fun getUpdatedUser(it: User, changedProps: UserWS) = it.copy(
        birthDay = changedProps.birthDay ?: it.birthDay,
        customFields = changedProps.customFields ?: it.customFields,
        language = changedProps.language ?: it.language,
        location = changedProps.location ?: it.location,
        mobilePhone = changedProps.mobilePhone ?: it.mobilePhone,
        name = changedProps.name ?: it.name,
        newEmail = changedProps.newEmail ?: it.newEmail,
        phone = changedProps.phone ?: it.phone,
        photoBackgroundColor = changedProps.photoBackgroundColor ?: it.photoBackgroundColor,
        photoUrls = if (changedProps.photoUrls?.isEmpty() == true) {
            it.photoUrls
        } else {
            changedProps.photoUrls
        },
        skype = changedProps.skype ?: it.skype,
        status = changedProps.status ?: it.status,
        timeZone = changedProps.timeZone ?: it.timeZone,
        type = changedProps.type ?: it.type,
        workAnniversary = changedProps.workAnniversary ?: it.workAnniversary
    )

    /**
     * Same open space and public board rule as for users; a team already in the list is skipped.
     */
    override fun wsWorkspaceTeamCreate(team: Team, spaceKind: SpaceKind?) {
        if (spaceKind == SpaceKind.OPEN) { // Only open space gets new team automatically
            val boardKind = _boardFlow.value.data?.kind
            if (boardKind == BoardKind.PUBLIC) { // Only public boards get new teams automatically
                if (_allowedTeamsFlow
                        .value
                        ?.allowedTeamsResource
                        ?.data
                        ?.any { it.id == team.id } == true
                ) {
                    return
                }
                val listOfTeams = _allowedTeamsFlow.value
                    ?.allowedTeamsResource
                    ?.data
                    ?.toMutableList()
                listOfTeams?.add(team)
                _allowedTeamsFlow.update {
                    it?.copy(
                        allowedTeamsResource = Resource.Success(listOfTeams)
                    )
                }
            }
        }
    }

    /**
     * The matching team is replaced wholesale by the event's team.
     */
    override fun wsWorkspaceTeamUpdate(team: Team) {
        val listOfTeams = _allowedTeamsFlow.value
            ?.allowedTeamsResource
            ?.data
            ?.map {
                if (it.id == team.id) {
                    team
                } else {
                    it
                }
            }
        _allowedTeamsFlow.update {
            it?.copy(
                allowedTeamsResource = Resource.Success(listOfTeams)
            )
        }
    }

    /**
     * Removes the team from the allowed list; a missing list leads to Success with null data.
     */
    override fun wsWorkspaceTeamDelete(teamId: Long) {
        val listOfTeams = _allowedTeamsFlow.value
            ?.allowedTeamsResource
            ?.data
            ?.filter { it.id != teamId }
        _allowedTeamsFlow.update {
            it?.copy(
                allowedTeamsResource = Resource.Success(listOfTeams)
            )
        }
    }

    /**
     * Only favoriteViewIds is copied; null userPreferences stay null, and lastUpdate is not
     * changed.
     */
    override fun wsUserBoardPreferencesUpdate(changedProps: BoardUserPreferencesResponse) {
        _boardFlow.value.data?.let {
            _boardFlow.update { _ ->
                Resource.Success(
                    data = it.copy(
                        userPreferences = it.userPreferences?.copy(
                            favoriteViewIds = changedProps.favoriteViewIds
                        )
                    )
                )
            }
        }
        _boardWithExcludedItemsFlow.value.data?.let {
            _boardWithExcludedItemsFlow.update { _ ->
                Resource.Success(
                    data = it.copy(
                        board = it.board.copy(
                            userPreferences = it.board.userPreferences?.copy(
                                favoriteViewIds = changedProps.favoriteViewIds
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Removes every PRIVATE view, whoever created it. When no board is cached or its views are
     * null, nothing changes.
     */
    override fun wsFAPrivateViewsNoLongerAvailable() {
        val board = _boardFlow.value.data ?: return
        val boardViews = board.boardViews?.filter {
            it.visibility != BoardViewVisibility.PRIVATE
        } ?: return
        _boardFlow.update { resource ->
            resource.data?.let {
                Resource.Success(data = it.copy(boardViews = boardViews))
            } ?: resource
        }
        _boardWithExcludedItemsFlow.update { resource ->
            resource.data?.let {
                Resource.Success(
                    data = it.copy(board = it.board.copy(
                        boardViews = boardViews
                    ))
                )
            } ?: resource
        }
    }

    /**
     * Writes one attribute key for every item in valuesPerItemId, on the opened item and on the
     * board. An id whose value is null stores null under the key.
     */
    override fun wsBoardItemMultiAttributeValueChange(
        multiAttributeValueChange: BoardItemMultiAttributeValueChange
    ) {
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

            // The wrapper reports BoardConfigurationChanged with source WebSocket rather than an
            // item update.
            _boardWithExcludedItemsFlow.update {
                it.data?.let { oldData ->
                    Resource.Success(
                        oldData.copy(
                            board = oldData.board.copy(items = newItems),
                            lastUpdate = BoardUpdateType.BoardConfigurationChanged(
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

    /**
     * The labelled continue skips an id that is already held. Because newList grows during the
     * loop, duplicates inside the incoming list are skipped too. Example: held 1, incoming 1, 2, 2
     * gives 1, 2.
     */
    override fun wsBoardSubscriptionMultiCreate(subscriptions: List<Subscription>) {
        val newList = _boardSubscriptionsFlow.value?.subscriptionsResource?.data?.toMutableList()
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
        // When no list was held, newList is null and the wrapper's resource becomes Success with
        // null data.
        _boardSubscriptionsFlow.update {
            it?.let {
                it.copy(subscriptionsResource = Resource.Success(data = newList))
            }
        }
    }

    /**
     * Emits only when boardId equals the cached board's id; emitWsUserBoardAccessLossFlow emits
     * without this check.
     */
    override suspend fun wsUserBoardAccessLoss(boardId: Long?) {
        val oldBoard = _boardFlow.value.data
        if (boardId != null && boardId == oldBoard?.id) {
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
        // The full view list is replaced only when the resource is Success and its data matches
        // spaceId and boardId.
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
     * A board in the deleted space is marked deleted in both flows. The wrapper keeps its
     * lastUpdate, and the board flow is set from the snapshot.
     */
    override fun wsSpaceDeleted(spaceId: Long) {
        _boardFlow.value.data?.let { data ->
            if (data.spaceId != spaceId) {
                return
            }

            val newBoard = data.copy(deleted = true)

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

/**
 * Applies transform only while predicate holds for the current value; otherwise the value stays.
 */
private inline fun <T> MutableStateFlow<T>.updateIf(predicate: (T) -> Boolean, transform: (T) -> T) {
    // The predicate and transform run inside update, so the predicate is checked against the same
    // value that is transformed.
    update { if (predicate(it)) transform(it) else it }
}
