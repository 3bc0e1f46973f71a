package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.ItemAttributeValueUpdateStatus
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.subscription.ItemSubscription
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class LocalBoardDataSource : BoardDataSource {

    private val _boardFlow: MutableStateFlow<Resource<BoardExtendedResponse>> =
        MutableStateFlow(Resource.Loading())

    private val _boardWithExcludedItemsFlow: MutableStateFlow<Resource<BoardWithExcludedItems>> =
        MutableStateFlow(Resource.Loading())

    private val _itemFlow: MutableStateFlow<Resource<TaskItem>> = MutableStateFlow(Resource.Loading())

    /**
     * Has no replay, so a status emitted while nobody collects is lost and emit suspends until
     * collectors receive it.
     */
    private val _itemAttributeValueUpdateFlow: MutableSharedFlow<ItemAttributeValueUpdateStatus?> = MutableSharedFlow()

    /**
     * Starts null until a subscription is set by whoever holds the returned mutable flow.
     */
    private val _itemSubscriptionsFlow: MutableStateFlow<ItemSubscription?> = MutableStateFlow(null)

    override fun updateBoardView(spaceId: Long, boardId: Long, viewId: Long, boardView: BoardView) {
        val indexOfBoardView = _boardFlow.value.data?.boardViews?.indexOfFirst {
            it.id == viewId
        }

        // A null index means the board has no data; -1 means the view id is unknown. Both put the
        // two flows into an error state.
        if (indexOfBoardView != null && indexOfBoardView != -1) {
            // The replacement list is built from the value read before update, so a concurrent
            // change between the read and the update can be overwritten.
            val boardViews = _boardFlow.value.data?.boardViews?.toMutableList()?.apply {
                set(indexOfBoardView, boardView)
            }
            _boardFlow.update {
                when {
                    // The update only applies when the cached board matches both spaceId and
                    // boardId; otherwise the current value is kept unchanged by the elvis
                    // fallback.
                    it.data?.spaceId == spaceId && it.data?.id == boardId ->
                        Resource.Success(it.data?.copy(boardViews = boardViews ?: emptyList()))
                    else -> null
                } ?: it
            }
            _boardWithExcludedItemsFlow.update {
                when {
                    it.data?.board?.spaceId == spaceId && it.data?.board?.id == boardId ->
                        Resource.Success(
                            data = it.data?.copy(
                                board = it.data?.board?.copy(boardViews = boardViews ?: emptyList()),
                                boardUpdateType = BoardUpdateType.BoardViewChanged(
                                    viewId = boardView.id,
                                    boardUpdateSource = BoardUpdateSource.Local,
                                ),
                            ),
                        )
                    else -> null
                } ?: it
            }
        } else {
            _boardFlow.value = Resource.Error()
            _boardWithExcludedItemsFlow.value = Resource.Error()
        }
    }

    override fun resetExcludedIdsAndBoardUpdates() {
        // Only a Success value is reset; Loading and Error states pass through untouched.
        _boardWithExcludedItemsFlow.update {
            when (it) {
                is Resource.Success -> {
                    Resource.Success(
                        it.data?.copy(
                            excludedItemsIds = emptySet(),
                            loadedPaginationsIds = emptySet(),
                            boardUpdateType = null,
                        ),
                    )
                }
                else -> it
            }
        }
    }

    override fun removeItem(itemId: Long, spaceId: Long, boardId: Long) {
        var itemToRemove: TaskItem? = null

        _boardFlow.update {
            when {
                it.data?.spaceId == spaceId && it.data?.id == boardId -> {
                    Resource.Success(
                        it.data?.copy(
                            // Drops the item and its subitems, remembering the removed item
                            items = it.data?.items?.filter {
                                // Direct subitems of the removed item are dropped too; deeper
                                // descendants are kept because only parentId is checked.
                                val isChildSubitem = it.parentId == itemId

                                if (!isChildSubitem) {
                                    if ((it.id != itemId)) {
                                        true
                                    } else {
                                        // The lambda captures the removed item so the later update
                                        // can report which item was deleted or which parent
                                        // changed.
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

        // The parent is looked up after the board flow was updated, so groupedItemsAndSubitems
        // reflects the board without the removed subitem.
        val parentItem = if (itemToRemove != null && itemToRemove?.parentId != null) {
            val data = _boardFlow.value.data
            data?.groupedItemsAndSubitems?.get(itemToRemove!!.parentId)?.parentItem
        } else {
            null
        }

        _boardWithExcludedItemsFlow.update {
            when {
                it.data?.board?.spaceId == spaceId && it.data?.board?.id == boardId -> {
                    // When the board flow holds data its already-filtered items are reused, so the
                    // fallback filter here only runs when the board flow has no data.
                    val items = _boardFlow.value.data?.items ?: it.data?.board?.items?.filter {
                        it.id != itemId && it.parentId != itemId
                    }

                    Resource.Success(
                        it.data?.copy(
                            board = it.data?.board?.copy(
                                items = items ?: emptyList(),
                            ),
                            excludedItemsIds = it.data?.excludedItemsIds?.minus(itemId) ?: emptySet(),
                            newItemId = -1L,
                            boardUpdateType = when {
                                // A top-level item is reported as deleted; a removed subitem is
                                // reported as an update of its parent instead, and null if neither
                                // can be resolved.
                                itemToRemove != null && itemToRemove?.parentId == null -> {
                                    BoardUpdateType.ItemDeleted(
                                        deletedItem = itemToRemove!!,
                                        boardUpdateSource = BoardUpdateSource.Local,
                                    )
                                }
                                parentItem != null -> BoardUpdateType.ItemUpdated(
                                    updatedItem = parentItem,
                                    boardUpdateSource = BoardUpdateSource.Local,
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

            // The excluded-items board is replaced wholesale with the updated board; if either
            // flow has no data the result is a Success holding null.
            _boardWithExcludedItemsFlow.value = Resource.Success(
                _boardFlow.value.data?.let { newBoard ->
                    _boardWithExcludedItemsFlow.value.data?.copy(
                        board = newBoard,
                        boardUpdateType = BoardUpdateType.GroupInfoChanged(
                            groupUpdated = itemGroup,
                            boardUpdateSource = BoardUpdateSource.Local,
                        ),
                    )
                },
            )
        } else {
            _boardFlow.value = Resource.Error()
            _boardWithExcludedItemsFlow.value = Resource.Error()
        }
    }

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
                                    // The removed group is captured so the GroupDeleted event can
                                    // carry it; if no group matched, boardUpdateType becomes null.
                                    itemGroupRemoved = it
                                    false
                                }
                            } ?: emptyList(),
                            items = it.data?.items?.filter {
                                // Items of the removed group are dropped with it, so no item is
                                // left pointing at a missing group.
                                it.itemGroupId != itemGroupId
                            } ?: emptyList(),
                        ),
                    )
                }
                else -> null
            } ?: it
        }

        _boardWithExcludedItemsFlow.value = Resource.Success(
            _boardFlow.value.data?.let { newBoard ->
                _boardWithExcludedItemsFlow.value.data?.copy(
                    board = newBoard,
                    boardUpdateType = itemGroupRemoved?.let { group ->
                        BoardUpdateType.GroupDeleted(
                            groupDeleted = group,
                            boardUpdateSource = BoardUpdateSource.Local,
                        )
                    },
                )
            },
        )
    }

    override suspend fun emitItemAttributeValueStatus(status: ItemAttributeValueUpdateStatus?) {
        _itemAttributeValueUpdateFlow.emit(status)
    }

    override fun getItemSubscriptionsFlow(): MutableStateFlow<ItemSubscription?> {
        return _itemSubscriptionsFlow
    }

    override fun updateItemCommentCount(itemId: Long, newCommentCount: Int) {
        // The single-item flow is updated only when it currently shows the same item, so a
        // different open item keeps its count.
        if (_itemFlow.value.data != null && itemId == _itemFlow.value.data?.id) {
            _itemFlow.update {
                when {
                    it.data != null -> Resource.Success(
                        data = it.data?.copy(countOfComments = newCommentCount),
                        itemId = itemId,
                    )
                    else -> it
                }
            }
        }

        val indexOfItem = _boardFlow.value.data?.items?.indexOfFirst {
            it.id == itemId
        }

        // An item absent from the board leaves both board flows untouched, unlike the view and
        // group updates, which set an error.
        if (indexOfItem != null && indexOfItem != -1) {
            val itemToUpdate = _boardFlow.value.data?.items?.get(indexOfItem)?.let { item ->
                item.copy(countOfComments = newCommentCount)
            }

            if (itemToUpdate != null) {
                val items = _boardFlow.value.data?.items?.toMutableList()?.apply {
                    set(indexOfItem, itemToUpdate)
                }

                if (_boardFlow.value.data != null) {
                    _boardFlow.value = Resource.Success(
                        data = _boardFlow.value.data?.copy(items = items ?: emptyList()),
                    )

                    // The ItemUpdated event carries the copy with the new count so observers can
                    // refresh just that row.
                    _boardWithExcludedItemsFlow.value = Resource.Success(
                        data = _boardFlow.value.data?.let { newBoard ->
                            _boardWithExcludedItemsFlow.value.data?.copy(
                                board = newBoard,
                                boardUpdateType = BoardUpdateType.ItemUpdated(
                                    updatedItem = itemToUpdate,
                                    boardUpdateSource = BoardUpdateSource.Local,
                                ),
                            )
                        },
                    )
                } else {
                    _boardFlow.value = Resource.Error()
                    _boardWithExcludedItemsFlow.value = Resource.Error()
                }
            } else {
                _boardFlow.value = Resource.Error()
                _boardWithExcludedItemsFlow.value = Resource.Error()
            }
        }
    }

}
