/*
 * Keeps a task item's server state and the app's local board and comment caches in step. Most
 * write calls return a cold flow that emits Loading, calls the API through doApiBackgroundWork,
 * applies a successful result to localBoardDataSource, and then emits the result. Because the
 * flows are cold, nothing is sent until a caller collects them. The read properties pass through
 * the local source's cached item and flows, so screens watch the state that the write calls and
 * websocket callbacks change. The websocket callbacks forward server events into that same local
 * source.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.CommentsDataSource
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.attribute.ItemAttributeValueUpdateStatus
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.item.ItemDuplicateRequest
import com.valvivik.android.data.model.item.ItemExtendedResponse
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.data.model.item.mapToTaskItem
import com.valvivik.android.data.model.item_activity_log.ActivitiesResp
import com.valvivik.android.data.model.item_activity_log.ItemActivityPagingSource
import com.valvivik.android.data.model.subscription.ItemSubscription
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.ws.events.model.BoardItemAttributeUpdate
import com.valvivik.android.data.ws.events.model.SubscriptionWS
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update

/**
 * Singleton scope gives every injected caller one shared instance, and with it the same local
 * board and comment sources.
 */
@Singleton
class ItemRepository @Inject constructor (
    internal val apiInterface: ApiInterface,
    internal val localBoardDataSource: BoardDataSource,
    private val localCommentsDataSource: CommentsDataSource
) : BaseDataSource() {
    /**
     * Read from the local source on every access and never stored here, so it is null whenever no
     * item is cached.
     */
    val cachedItem: TaskItem?
        get() = localBoardDataSource.getCachedItem()
    /**
     * Null both when no item is cached and when the cached item has no id.
     */
    val cachedItemId: Long?
        get() = localBoardDataSource.getCachedItem()?.id
    /**
     * Emissions come from the saveItem calls in getItem and from the local source's own updates.
     */
    val taskFlow: Flow<Resource<TaskItem>>
        get() = localBoardDataSource.taskFlow
    val itemAttributesFlow: Flow<Resource<List<ItemAttribute>>>
        get() = localBoardDataSource.itemAttributesFlow
    val itemAttributeValueUpdateFlow : Flow<ItemAttributeValueUpdateStatus?>
        get() = localBoardDataSource.itemAttributeValueUpdateFlow

    // Callers read these both as properties and through their getters.
    @JvmName("cachedItemOf") fun getCachedItem() = cachedItem
    /**
     * Kotlin already compiles the taskFlow getter to a JVM method named getTaskFlow, so these
     * explicit functions need another JVM name to avoid a platform declaration clash.
     */
    @JvmName("taskFlowOf") fun getTaskFlow() = taskFlow
    @JvmName("itemAttributesFlowOf") fun getItemAttributesFlow() = itemAttributesFlow
    @JvmName("itemAttributeValueUpdateFlowOf") fun getItemAttributeValueUpdateFlow() = itemAttributeValueUpdateFlow

    /**
     * Three paths: refresh forces a network fetch; otherwise a cache hit returns Success with no
     * request; a miss publishes Loading and then fetches. Every path calls saveItem, so taskFlow
     * observers see the same outcome that is returned.
     */
    suspend fun getItem(spaceId: Long, boardId: Long, itemId: Long, refresh : Boolean = false): Resource<TaskItem> {
        if (refresh) {
            localBoardDataSource.saveItem(
                Resource.Loading(itemId)
            )
            val taskItem = doApiBackgroundWork {
                apiInterface.getTaskItemById(spaceId, boardId, itemId)
            }
            // Tags the resource with the requested id, success or failure, to match the
            // Loading(itemId) published before the call.
            taskItem.id = itemId

            localBoardDataSource.saveItem(taskItem)
            return taskItem
        }
        // A hit is saved again so taskFlow emits it for this itemId, even if it was already
        // stored.
        val cachedItem = localBoardDataSource.getItem(spaceId, boardId, itemId)
        if (cachedItem != null) {
            localBoardDataSource.saveItem(Resource.Success(cachedItem, itemId))
            return Resource.Success(cachedItem, itemId)
        }

        localBoardDataSource.saveItem(
            Resource.Loading(itemId)
        )
        val taskItem = doApiBackgroundWork {
            apiInterface.getTaskItemById(spaceId, boardId, itemId)
        }
        taskItem.id = itemId

        localBoardDataSource.saveItem(taskItem)
        return taskItem
    }
    /**
     * Reports progress on two channels: the returned flow, and the shared status flow keyed by
     * itemId and attributeKey. Each channel gets Loading first and then the final resource,
     * whether it succeeded or failed.
     */
    suspend fun changeItemAttributeValue(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        attributeKey: String,
        request: AttributeValueChangeRequest,
        updateSubscribers: Boolean = false,
        updateItemFlow: Boolean = true
    ): Flow<Resource<TaskItem>> {

        return flow {
            emit(
                Resource.Loading()
            )

            // Sent when collection starts, after the Loading emitted just above, so watchers of
            // this attribute can show progress without collecting the returned flow.
            localBoardDataSource.emitItemAttributeValueStatus(
                ItemAttributeValueUpdateStatus(itemId, attributeKey, Resource.Loading())
            )
            val taskItemRes =
                doApiBackgroundWork {
                    apiInterface.changeItemAttributeValue(
                        spaceId,
                        boardId,
                        itemId,
                        attributeKey,
                        request
                    )
                }
            if (taskItemRes is Resource.Success && taskItemRes.data != null) {
                // updateItemFlow decides whether the local source also pushes the changed item to
                // taskFlow.
                localBoardDataSource.updateItem(taskItemRes.data!!, emitItemFlow = updateItemFlow, itemIdToLookFor = itemId)


                // The server's subscription list is copied as Subscription(id, team, false) and
                // merged through the path that websocket multi-create events use. For example, two
                // returned subscriptions yield a two-element list.
                if (updateSubscribers && taskItemRes.data!!.subscriptions != null) {
                    val localSubs = mutableListOf<Subscription>()
                    taskItemRes.data!!.subscriptions!!.forEach { sub ->
                        localSubs.add(
                            Subscription(
                                sub.id,
                                sub.team,
                                false
                            )
                        )
                    }
                    localBoardDataSource.wsItemSubscriptionMultiCreate(itemId,  localSubs)
                }
            }

            // Emitted after the local cache is updated, so a collector that reads the cache on
            // Success sees the new item.
            emit(
                taskItemRes
            )
            localBoardDataSource.emitItemAttributeValueStatus(
                ItemAttributeValueUpdateStatus(itemId, attributeKey, taskItemRes)
            )
        }

    }
    /**
     * The emissions come from the itemAttributesFlow helper, which receives this repository and
     * the refresh and board-update flags.
     */
    suspend fun getItemAttributes(
        spaceId: Long,
        boardId: Long,
        refresh: Boolean = false,
        shouldUpdateBoard: Boolean = false
    ): Flow<Resource<List<ItemAttribute>>> {
        return flow {
            itemAttributesFlow(refresh, this@ItemRepository, shouldUpdateBoard, spaceId, boardId)
        }
    }
    /**
     * A failed create changes no local state, but its error resource is still emitted.
     */
    suspend fun createItem(spaceId: Long, boardId: Long, itemCreateReq: ItemCreateReq): Flow<Resource<TaskItem>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.createItem(spaceId, boardId, itemCreateReq)
            }
            if (result is Resource.Success && result.data != null) {
                localBoardDataSource.addCreatedItem(spaceId, boardId, result.data!!)
            }
            emit(result)
        }
    }
    /**
     * changeParentItemOfSubitems and updateItemFlow are passed straight to the local update and
     * only take effect on success.
     */
    suspend fun updateItem(spaceId: Long, boardId: Long, itemId: Long, itemUpdateReq: ItemUpdateReq, changeParentItemOfSubitems : Boolean = false, updateItemFlow: Boolean = true): Flow<Resource<TaskItem>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.updateItem(spaceId, boardId, itemId, itemUpdateReq)
            }
            if (result is Resource.Success && result.data != null) {
                localBoardDataSource.updateItem(result.data!!, changeParentItemOfSubitems = changeParentItemOfSubitems, emitItemFlow = updateItemFlow, itemIdToLookFor = itemId)
            }
            emit(result)
        }
    }
    /**
     * The response carries no data, so Success alone triggers the local removal.
     */
    suspend fun archiveItem(spaceId: Long, boardId: Long, itemId: Long) : Flow<Resource<Unit>> {
        return flow {
            emit(Resource.Loading())
            val res = doApiBackgroundWork {
                apiInterface.archiveItem(spaceId, boardId, itemId)
            }

            if (res is Resource.Success) {
                localBoardDataSource.removeItem(itemId, spaceId, boardId)
            }

            emit(res)
        }
    }
    /**
     * Local removal matches archiveItem's; the server call is the only difference.
     */
    suspend fun deleteItem(spaceId: Long, boardId: Long, itemId: Long): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.Loading())
            val res = doApiBackgroundWork {
                apiInterface.deleteItem(spaceId, boardId, itemId)
            }
            if (res is Resource.Success) {
                localBoardDataSource.removeItem(itemId, spaceId, boardId)
            }
            emit(res)
        }
    }
    /**
     * After a successful restore, the item's comments are reloaded and the item is re-added with
     * its subitems. Its group is fetched only when the local board lacks that group. The restore
     * result is emitted last, after all of this local work.
     */
    suspend fun restoreItem(spaceId: Long, boardId: Long, itemId: Long): Flow<Resource<ItemExtendedResponse>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.restoreItem(spaceId, boardId, itemId)
            }
            if (result is Resource.Success && result.data != null) {
                // Comment observers see Loading first; the fetched resource is then stored whether
                // it succeeded or failed.
                localCommentsDataSource.setComments(itemId, Resource.Loading())
                val commentsResource = doApiBackgroundWork {
                    restoreItemCommentsResult(this@ItemRepository, spaceId, boardId, itemId)
                }
                localCommentsDataSource.setComments(itemId, commentsResource)
                // The item is first added with its subitems and then updated with the same mapped
                // item, found by itemId.
                localBoardDataSource.addCreatedItem(spaceId, boardId, result.data!!.mapToTaskItem(), result.data!!.subitems)
                localBoardDataSource.updateItem(result.data!!.mapToTaskItem(), itemIdToLookFor = itemId)
                // The item's group may have been removed from the board. If so, the group, which
                // the restore brought back on the server, is fetched and added locally only if
                // that call succeeds.
                if (!localBoardDataSource.doesBoardFlowContainItemGroup(result.data!!.itemGroupId)) {
                    // A failed group fetch is ignored, and the restore result is still emitted as
                    // it came.
                    val itemGroupResult = doApiBackgroundWork {
                        restoreItemGroupResult(this@ItemRepository, spaceId, boardId, result)
                    }

                    if (itemGroupResult is Resource.Success && itemGroupResult.data != null) {
                        localBoardDataSource.addCreatedItemGroup(spaceId, boardId, itemGroupResult.data!!)
                    }
                }
            }

            emit(result)
        }
    }
    /**
     * Each successful duplicate adds the returned copy and its subitems to the local board.
     */
    suspend fun duplicateItem(spaceId: Long, boardId: Long, itemId: Long, itemDuplicateRequest: ItemDuplicateRequest): Flow<Resource<ItemExtendedResponse>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.duplicateItem(spaceId, boardId, itemId, itemDuplicateRequest)
            }
            if (result is Resource.Success && result.data != null) {
                localBoardDataSource.addCreatedItem(spaceId, boardId, result.data!!.mapToTaskItem(), result.data!!.subitems)
            }

            emit(result)

        }
    }

    /**
     * Returns the shared subscription state itself, not a new flow, and suspends until any fetch
     * finishes. A fetch is skipped only when refresh is false and the cached value matches all
     * three ids and is Success. For example, a cache for item 5 with a call for item 6 and refresh
     * false still fetches.
     */
    suspend fun getItemSubscriptionsFlow(spaceId: Long, boardId: Long, itemId: Long, refresh: Boolean = true): Flow<ItemSubscription?> {
        val itemSubscriptionFlow = localBoardDataSource.getItemSubscriptionsFlow()
        if (!refresh
            && itemSubscriptionFlow.value?.spaceId == spaceId
            && itemSubscriptionFlow.value?.boardId == boardId
            && itemSubscriptionFlow.value?.itemId == itemId
            && itemSubscriptionFlow.value?.subscriptionsResource is Resource.Success
        ) {
            // already loaded for this item, reuse the cached value
        } else {
            // Clearing first means collectors briefly see null rather than another item's
            // subscriptions while the request runs.
            itemSubscriptionFlow.value = null
            val subscResult = doApiBackgroundWork {
                apiInterface.getItemSubscriptions(spaceId, boardId, itemId)
            }
            // The resource is stored even on failure, so a later call with refresh false fetches
            // again.
            itemSubscriptionFlow.update {
                ItemSubscription(spaceId, boardId, itemId, subscResult)
            }

        }
        return itemSubscriptionFlow
    }


    /**
     * Unlike getItemSubscriptionsFlow, this returns a cold flow, and on success it pushes the list
     * into the local item's subscribers.
     */
    suspend fun getItemSubscriptions(spaceId: Long, boardId: Long, itemId: Long): Flow<Resource<List<Subscription>>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.getItemSubscriptions(spaceId, boardId, itemId)
            }
            if (result is Resource.Success) {
                localBoardDataSource.updateItemSubscribers(spaceId, boardId, itemId, result)
            }

            emit(result)
        }
    }
    /**
     * The server's response, not the submitted list, is written to the local subscribers.
     */
    suspend fun saveItemSubscriptions(spaceId: Long, boardId: Long, itemId: Long, subscriptionList: List<Subscription>): Flow<Resource<List<Subscription>>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.saveItemSubscriptions(spaceId, boardId, itemId, subscriptionList)
            }
            if (result is Resource.Success) {
                localBoardDataSource.updateItemSubscribers(spaceId, boardId, itemId, result)
            }
            emit(result)
        }
    }

    /**
     * Subitems fetched here are only emitted and never written to any local cache.
     */
    suspend fun getSubitemsForItem(spaceId: Long, boardId: Long, itemId: Long): Flow<Resource<List<TaskItem>>> {
        return flow {
            emit(Resource.Loading())
            val res = doApiBackgroundWork {
                apiInterface.getSubitemsForItem(spaceId, boardId, itemId)
            }

            emit(res)
        }
    }
    /**
     * The time zone comes from the current user and falls back to "UTC" when there is no user or
     * no zone. A null page or pageSize is passed to the API as is.
     */
    suspend fun getItemActivities(spaceId: Long, boardId: Long, itemId: Long, page: Int? = null, pageSize: Int? = null) : Resource<ActivitiesResp?> {
        return doApiBackgroundWork {
            val user = UsersHolder.getMe()
            val zoneId = user?.user?.timeZone ?: "UTC"
            apiInterface.getItemActivities(spaceId, boardId, itemId, zoneId, page, pageSize)
        }
    }
    /**
     * Builds a new source, bound to this repository and the three ids, on every call.
     */
    fun getItemActivitiesPagingSource(spaceId: Long, boardId: Long, itemId: Long): ItemActivityPagingSource {
        return ItemActivityPagingSource(this, spaceId, boardId, itemId)
    }

    //ws item callbacks
    fun wsItemDelete(itemId: Long, deletedAt: String?, moved: Boolean) {
        // Runs later in a new coroutine on the main dispatcher, so this method returns before the
        // local removal happens.
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsItemDelete(itemId, deletedAt, moved)
        }
    }
    fun wsItemArchive(itemId: Long) {
        // Like wsItemDelete, this is deferred to the main dispatcher, while the other websocket
        // callbacks run on the caller's thread.
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsItemArchive(itemId)
        }
    }

    /**
     * Forwarded directly, so the local change happens on whatever thread delivers the event.
     */
    fun wsItemSubscriptionCreated(itemId: Long, subscription: Subscription) {
        localBoardDataSource.wsItemSubscribersCreate(itemId, subscription)
    }

    fun wsItemSubscriptionDeleted(itemId: Long, team: Boolean, id: Long) {
        localBoardDataSource.wsItemSubscribersDelete(itemId, team, id)
    }

    fun wsItemSubscriptionUpdate(itemId: Long, subscription: Subscription) {
        localBoardDataSource.wsItemSubscriptionUpdate(itemId, subscription)
    }

    fun wsItemAttributeUpdate(boardItemAttributeUpdate: BoardItemAttributeUpdate) {
        localBoardDataSource.wsItemAttributeUpdate(boardItemAttributeUpdate)
    }
    /**
     * Exposes the local source's flow unchanged; nothing here emits into it.
     */
    fun wsItemAttributeDeletedFlow() : Flow<Long?> {
        return localBoardDataSource.wsItemAttributeDeleted()
    }
    /**
     * changeItemAttributeValue also calls this local method when it asks to update subscribers.
     */
    fun wsItemSubscriptionMultiCreate(itemId: Long, subscriptions : List<Subscription>) {
        localBoardDataSource.wsItemSubscriptionMultiCreate(itemId, subscriptions)
    }
    /**
     * Takes websocket subscription models, unlike multi-create, which takes app-level Subscription
     * objects.
     */
    fun wsItemSubscriptionMultiDelete(itemId: Long, subscriptions : List<SubscriptionWS>) {
        localBoardDataSource.wsItemSubscriptionMultiDelete(itemId, subscriptions)
    }
}
