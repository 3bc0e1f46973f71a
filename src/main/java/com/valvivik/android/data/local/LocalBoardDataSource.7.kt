package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.ws.events.model.WSTaskItem
import com.valvivik.android.data.ws.events.model.WSTaskItemUpdate
import com.valvivik.android.data.ws.parser.getExtractedContent
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

// Keeps the board, the board with excluded items and the single-item flow in step with
// web socket item events: archive, update, create and restore.
class LocalBoardDataSource : BoardDataSource {
    private val _boardFlow =
        MutableStateFlow<Resource<BoardExtendedResponse>>(Resource.Loading())

    private val _boardWithExcludedItemsFlow =
        MutableStateFlow<Resource<BoardWithExcludedItems>>(Resource.Loading())

    private val _itemFlow = MutableStateFlow<Resource<TaskItem>>(Resource.Loading())
    override suspend fun wsItemArchive(itemId: Long) {

        // Remember the archived item while it is removed, so the update type
        // (ItemDeleted / ItemUpdated) can be derived from it.
        var archivedItem: TaskItem? = null
        _boardFlow.update { currentState ->
            currentState.data?.let { data ->
                val newItems =
                    data.items.filterNot {
                        // Captured only when the matching row is not its own child; the same pass
                        // also drops every subitem whose parentId is the archived id.
                        if (it.parentId != itemId && it.id == itemId) archivedItem = it
                        it.parentId == itemId || it.id == itemId
                    }
                Resource.Success(data.copy(items = newItems))
            } ?: currentState
        }

        // Read after the removal above, so the parent is looked up in the board that no longer
        // holds the archived subitem; null when a main item was archived.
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
                val updateType = when {
                    // A main item (no parent) is reported as deleted; an archived subitem is
                    // reported as an update of its parent instead.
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
                        scrollToItemId = -1L,
                        updateType = updateType,
                    ),
                )
            } ?: currentState
        }

        // The single item flow keeps the archived item (or its subitem) and only marks it as archived.
        _itemFlow.value.data?.let { data ->
            if (data.id == itemId || data.parentId == itemId) {
                // Archived and deleted are kept exclusive here: archiving clears any deleted state
                // and time.
                _itemFlow.update {
                    Resource.Success(
                        data.copy(
                            isArchived = true,
                            isDeleted = false,
                            deletedAt = null,
                        ),
                        modifiedId = itemId,
                    )
                }
            }
        }

        // The shown item or its parent was archived
        _itemFlow.value.data?.let { data ->
            if (data.id != itemId && data.parentId != itemId) return@let
            // Checked again after the flow update above, using the same id or parent condition.
            wsSetItemArchived(itemId)
        }
    }

    override fun wsItemUpdate(
        itemId: Long,
        changedProps: WSTaskItemUpdate?,
    ) {
        var oldParentId: Long? = null
        var updatedItem: TaskItem? = null
        // Nothing is rewritten while the board has not loaded, so the excluded-items flow and the
        // item flow stay untouched as well.
        _boardFlow.value.data?.let { boardExtendedResponse ->
            val modified = boardExtendedResponse.items.map { item ->
                if (item.id == itemId) {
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

            // Runs before the board flow is set, so both flows receive the same modified list
            // built from one snapshot.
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
                            oldParentId = oldParentId,
                            newParentId = updatedItem?.parentId,
                            source = BoardUpdateSource.WebSocket,
                        )
                    }

                    Resource.Success(
                        data.copy(
                            board = data.board.copy(
                                items = modified,
                            ),
                            updateType = updateType,
                        ),
                    )
                } ?: currentState
            }
            // Replaces the board wholesale with the snapshot taken above rather than merging with
            // the current value.
            _boardFlow.update {
                Resource.Success(boardExtendedResponse.copy(items = modified))
            }

            // Update the single item flow when it shows this item
            _itemFlow.value.data?.let { data ->
                if (data.id != itemId) return@let
                // updatedItem is null only when the item is missing from the board, which would
                // put a null payload into the item flow.
                _itemFlow.update {
                    Resource.Success(updatedItem, modifiedId = itemId)
                }
            }
        }
    }

    override fun wsItemCreate(item: WSTaskItem) {
        // Duplicate creates are dropped early; a repeated event for an item already on the board
        // changes nothing.
        _boardFlow.value.data?.let { data ->
            // Skip items that are already on the board
            if (data.items?.any { item.id == it.id } == true) return
        }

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
            isArchived = item.archived,
            isDeleted = item.deleted,
            deletedAt = item.deletedAt,
            subscriptions = item.subscriptions,
            parentId = item.parentId,
        )
        // If the board is still loading the new item is not queued and is lost for this flow.
        _boardFlow.update { currentState ->
            currentState.data?.let { data ->
                val newItems = data.items + item
                Resource.Success(data.copy(items = newItems))
            } ?: currentState
        }
        _boardWithExcludedItemsFlow.update { currentState ->
            currentState.data?.let { data ->
                val newItems = data.board.items + item

                Resource.Success(
                    data.copy(
                        board = data.board.copy(items = newItems),
                        scrollToItemId = -1L,
                        updateType = BoardUpdateType.NewItem(
                            item = item,
                            source = BoardUpdateSource.WebSocket,
                        ),
                    ),
                )
            } ?: currentState
        }
    }

    override suspend fun wsItemRestore(item: WSTaskItem) {
        // A restore reuses the create path, so a restored item already on the board is skipped
        // there.
        wsItemCreate(item)

        _itemFlow.value.data?.let { data ->
            if (data.id != item.id) return@let
            val updatedItem = data.copy(
                isArchived = false,
                isDeleted = false,
                deletedAt = null,
            )

            _itemFlow.update {
                Resource.Success(updatedItem, modifiedId = item.id)
            }
        }

        // The shown item or its parent was restored
        val isFetchingRestoredItem =
            _itemFlow.value.data?.id == item.id || _itemFlow.value.data?.parentId == item.id
        if (isFetchingRestoredItem) wsSetItemRestored(item.id)

        // Subitems are restored recursively, each going through the same create and item-flow
        // steps; a null list stops the recursion.
        item.subitems?.forEach { wsItemRestore(it) }
    }

}
