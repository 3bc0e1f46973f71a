package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.subscription.ItemSubscription
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.ws.parser.getExtractedContent
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement

class LocalBoardDataSource : BoardDataSource {

    private val _boardFlow = MutableStateFlow<Resource<BoardExtendedResponse?>>(Resource.Loading())

    private val _boardWithExcludedItemsFlow =
        MutableStateFlow<Resource<BoardWithExcludedItems?>>(Resource.Loading())

    private val _itemFlow = MutableStateFlow<Resource<TaskItem?>>(Resource.Loading())

    private val _itemSubscriptionsFlow = MutableStateFlow<ItemSubscription?>(null)


    override fun wsItemValueUpdate(attributeKey: String, itemId: Long, value: JsonElement?) {
        _itemFlow.value.data?.let {
            if (it.id == itemId) {
                val updatedAttributes = it.attributes.toMutableMap()
                // A null value is stored as a null entry, so the key stays in the map instead of
                // being removed.
                updatedAttributes[attributeKey] = value?.let { json -> getExtractedContent(json) }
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
                    attributesUpdate[attributeKey] = value?.let { json -> getExtractedContent(json) }
                    boardItem.copy(attributes = attributesUpdate)
                } else {
                    boardItem
                }
            }

            // The item is looked up in the new list so the update event carries the changed
            // attributes.
            val updatedItem = updatedItems.find { item -> item.id == itemId }

            val parentItem = when {
                updatedItem?.parentId != null -> {
                    // Only a subitem has a parent, and the parent comes from the board's grouping,
                    // which still reflects the flow before this update.
                    _boardFlow.value.data?.groupedItemsAndSubitems?.get(updatedItem.parentId)?.parentItem
                }
                else -> null
            }


            // This flow is left untouched while it has no data yet, so an update arriving before
            // the first load is not applied to it.
            _boardWithExcludedItemsFlow.update { resource ->
                val resourceData = resource.data
                if (resourceData != null) {
                    Resource.Success(
                        data = resourceData.copy(
                            board = resourceData.board.copy(
                                items = updatedItems
                            ),
                            updateType = when {
                                // An itemId that is not on the board still replaces the item list,
                                // but it emits no update event.
                                updatedItem == null -> null
                                updatedItem.parentId == null -> BoardUpdateType.ItemUpdated(
                                    updatedItem,
                                    updatedItemSource = BoardUpdateSource.WebSocket
                                )
                                // If the item we are updating has a parent item
                                // we need to send an "ItemUpdated" event for the parent item.
                                parentItem != null -> BoardUpdateType.ItemUpdated(
                                    parentItem,
                                    updatedItemSource = BoardUpdateSource.WebSocket
                                )

                                else -> null
                            }
                        )
                    )
                } else {
                    resource
                }
            }

            // The board flow is written last, so the parent lookup above still sees the earlier
            // grouping.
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

        // The open item's subscription list is updated only when it belongs to the same item.
        if (itemSubscriptions != null && itemSubscriptions.itemId == itemId) {
            val currentSubscriptions = itemSubscriptions.subscriptionsResource.data?.toMutableList()

            var shouldAdd = true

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
        // indexOfFirst gives -1 when no board item has this id, and null means the board has no
        // data.
        if (indexOfSubscribedItem == null || indexOfSubscribedItem == -1) return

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
                // When the item's subscriptions list is null, nothing is added and the item is
                // rewritten with null subscriptions.
                subscriptions?.add(
                    AttributePerson(
                        id = subscription.id,
                        team = subscription.team
                    )
                )

                updateItemOnBoard(
                    it.copy(
                        subscriptions = subscriptions?.toList()
                    )
                )

            }
        }
    }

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

    override fun wsItemSubscriptionUpdate(itemId: Long, subscription: Subscription) {
        val itemSubscriptions = _itemSubscriptionsFlow.value

        if (itemSubscriptions != null && itemSubscriptions.itemId == itemId) {
            val currentSubscriptions =
                itemSubscriptions.subscriptionsResource.data?.toMutableList()

            // A subscription with an unknown id is not added; the list is republished unchanged.
            currentSubscriptions?.let { sub ->
                sub.find { it.id == subscription.id }?.let { existing ->
                    val index = sub.indexOf(existing)
                    // The index of the first match is used, so only the first entry with this id
                    // is replaced.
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
     * deletedAt set means the item was deleted; null with moved set means it was moved off this
     * board.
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
                        // A subitem of the deleted item is dropped along with it; this branch
                        // comes first, so a row whose parentId equals itemId is never kept.
                        it.parentId == itemId -> false

                        it.id == itemId -> {
                            // Captured inside the update lambda so the parent lookup and the
                            // update event below can use the row as it was before removal.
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
            deletedItem?.parentId != null -> {
                // Looked up after the board flow was updated, so the parent comes from the board's
                // grouping as it is after the deletion.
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
                                // The deleted item and its direct subitems are removed here too,
                                // matching the filter applied to the board flow.
                                it.id != itemId && it.parentId != itemId
                            }
                        ),
                        excludedItemsIds = resourceData.excludedItemsIds.minus(itemId),
                        scrollToItemId = -1L,
                        updateType = when {
                            deletedItem == null -> null
                            deletedItem!!.parentId == null -> BoardUpdateType.ItemDeleted(
                                deletedItem!!,
                                updatedItemsSource = BoardUpdateSource.WebSocket
                            )
                            // If the item we are deleting has a parent item
                            // we need to send an "ItemUpdated" event for the parent item.
                            updatedParentItem != null -> BoardUpdateType.ItemUpdated(
                                updatedParentItem!!,
                                updatedItemSource = BoardUpdateSource.WebSocket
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
                            isDeleted = deletedAt != null,
                            deletedAt = deletedAt
                        ),
                        itemId
                    )
                }
            }
        }

        // The open item is compared after the update above; if it is neither the deleted item nor
        // one of its subitems, the deleted and moved handlers are not run.
        if (_itemFlow.value.data?.id != itemId && _itemFlow.value.data?.parentId != itemId) {
            return
        }

        when {
            // A non-null deletedAt takes precedence over moved, so only one of the two handlers
            // runs.
            deletedAt != null -> {
                wsSetItemDeleted(itemId)
            }

            moved -> {
                wsSetItemMoved(itemId)
            }
        }
    }

}
