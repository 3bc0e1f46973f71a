package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.Column
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.subscription.BoardSubscriptions
import com.valvivik.android.data.model.subscription.ItemSubscription
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.BoardAllowedTeams
import com.valvivik.android.data.model.users.BoardAllowedUsers
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

// Holds the state flows for board, item, attribute and subscription data, and
// the methods that update them after board, item, subscriber and attribute changes.
class LocalBoardDataSource : BoardDataSource {

    /** -------------------- ITEMS AND BOARDS -------------------- **/

    private val _boardFlow = MutableStateFlow<Resource<BoardExtendedResponse>>(Resource.Loading())
    private val _boardWithExcludedItemsFlow =
        MutableStateFlow<Resource<BoardWithExcludedItems>>(Resource.Loading())
    private val _itemFlow = MutableStateFlow<Resource<TaskItem>>(Resource.Loading())
    private val _allowedUsersFlow = MutableStateFlow<BoardAllowedUsers?>(null)
    private val _allowedTeamsFlow = MutableStateFlow<BoardAllowedTeams?>(null)
    private val _boardSubscriptionsFlow = MutableStateFlow<BoardSubscriptions?>(null)
    private val _itemSubscriptionsFlow = MutableStateFlow<ItemSubscription?>(null)

    /** -------------------- ATTRIBUTES -------------------- **/

    private val _attributesFlow =
        MutableStateFlow<Resource<List<ItemAttribute>>>(Resource.Loading())

    /** -------------------- WEBSOCKET EVENTS -------------------- **/

    private val _wsItemAttributeDeletedFlow = MutableStateFlow<Long?>(null)

    /**
     * Stores the subscribers for one item and mirrors them into that item's subscribers on the
     * cached board, mapping each Subscription to an AttributePerson by id and team.
     */
    override fun updateItemSubscribers(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        subscribersList: Resource<List<Subscription>>,
    ) {
        _itemSubscriptionsFlow.update {
            // The item subscription flow is always replaced, even when the item is not found on
            // the current board below.
            ItemSubscription(
                spaceId = spaceId,
                boardId = boardId,
                itemId = itemId,
                subscribersList = subscribersList,
            )
        }
        // A null index means the board has no data or no items yet; -1 means the item is not on
        // this board. In both cases only the item subscription flow changes.
        val index = _boardFlow.value.data?.items?.indexOfFirst { it.id == itemId }
        if (index == null || index == -1) {
            return
        }
        val item = _boardFlow.value.data?.items?.get(index)?.copy(
            subscribers = subscribersList.data?.map { AttributePerson(it.id, it.team) }
        )
        // Reaching here with a valid index but no item means the board changed between reads; both
        // board flows are then set to Error rather than left partly updated.
        if (item == null) {
            _boardFlow.value = Resource.Error()
            _boardWithExcludedItemsFlow.value = Resource.Error()
            return
        }
        // Copies the items so the list held by the current board value is never mutated in place;
        // only the copy gets the updated item at the same index.
        val newTaskItems = _boardFlow.value.data?.items?.toMutableList()
        newTaskItems?.set(index, item)
        if (_boardFlow.value.data != null) {
            _boardFlow.value = Resource.Success(
                _boardFlow.value.data?.copy(items = newTaskItems ?: emptyList())
            )
            // When the excluded-items flow has no data yet, it becomes Success with null data
            // rather than keeping its previous state.
            val boardWithExcludedItems = if (_boardFlow.value.data != null &&
                _boardWithExcludedItemsFlow.value.data != null
            ) {
                // The board here is the one just written to _boardFlow, so both flows carry the
                // same item list, with ItemUpdated marked as a local change.
                _boardWithExcludedItemsFlow.value.data?.copy(
                    board = _boardFlow.value.data!!,
                    updateType = BoardUpdateType.ItemUpdated(item, BoardUpdateSource.Local),
                )
            } else {
                null
            }
            _boardWithExcludedItemsFlow.value = Resource.Success(boardWithExcludedItems)
        } else {
            _boardFlow.value = Resource.Error()
            _boardWithExcludedItemsFlow.value = Resource.Error()
        }
    }

    override fun clearCachedData() {
        // Resets every flow to the value it was created with: Loading for Resource flows, null for
        // the nullable ones, so a later collector cannot see data from the previous board.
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
     * Appends a new attribute to the cached board and adds a column for it to every table and
     * kanban view, then republishes the board's attribute list.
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
                                                        attributeId = data.id,
                                                        isLocked = false,
                                                        attributeKey = data.key,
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
                                                        attributeId = data.id,
                                                        isLocked = false,
                                                        attributeKey = data.key,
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
                    originalResource
                }
            newBoard
        }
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
                                                            attributeId = data.id,
                                                            isLocked = false,
                                                            attributeKey = data.key,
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
                                                            attributeId = data.id,
                                                            isLocked = false,
                                                            attributeKey = data.key,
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
                            updateType = BoardUpdateType.NewAttribute(
                                itemAttribute = data,
                                updateSource = BoardUpdateSource.Local,
                            ),
                            attributeId = data.id,
                            attributeName = data.name,
                        ),
                    )
                } else {
                    originalResource
                }
            newBoard
        }
        // Runs after both updates, so the attributes flow receives the list including the new
        // attribute; if the board flow has no data it receives Success with null data.
        saveItemAttributes(Resource.Success(_boardFlow.value.data?.itemAttributes))
    }

    /**
     * Replaces the attribute with the same id in place, keeping its position in the list. An id
     * that is not on the board changes nothing except wrapping the data as Success.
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
                        // The attributes flow is written from inside the update lambda; if update
                        // retries the lambda, this write can happen more than once.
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
                        Resource.Success(
                            data = originalResource.data?.copy(
                                board = originalResource.data?.board?.copy(
                                    itemAttributes = newAttributesList ?: emptyList(),
                                ) ?: return@update originalResource,
                                updateType = BoardUpdateType.AttributeInfoChanged(
                                    itemAttribute = data,
                                    updateSource = BoardUpdateSource.WebSocket,
                                ),
                            ),
                        )
                    } else {
                        // A missing board is re-wrapped as Success without an update type; a
                        // missing wrapper keeps the original resource.
                        Resource.Success(originalResource.data ?: return@update originalResource)
                    }
                } else {
                    originalResource
                }
            newBoard
        }
    }

    override fun getItemAttributesFlow(): Flow<Resource<List<ItemAttribute>>> = _attributesFlow.asStateFlow()

    override fun saveItemAttributes(result: Resource<List<ItemAttribute>>) {
        _attributesFlow.value = result
    }

    /**
     * The attributes flow is always overwritten, while the board copies change only when the new
     * list and both board flows are Success.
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
}
