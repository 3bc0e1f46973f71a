package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateSource.Local
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import com.valvivik.android.ui.board.table_view.BoardUpdateType.BoardConfigurationChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps three state flows in memory: the full board, the board with its exclusion data, and a
 * single item. Each holds Resource.Loading until the first write.
 */
class LocalBoardDataSource : BoardDataSource {
    private val _boardFlow = MutableStateFlow<Resource<BoardExtendedResponse>>(Resource.Loading())
    private val _boardWithExcludedItemsFlow =
        MutableStateFlow<Resource<BoardWithExcludedItems>>(Resource.Loading())
    private val _itemFlow = MutableStateFlow<Resource<TaskItem>>(Resource.Loading())

    override fun updateItem(
        item: TaskItem,
        changeParentIdForSubitems: Boolean,
        updateItemFlow: Boolean,
        itemId: Long,
    ) {
        if (updateItemFlow) {
            _itemFlow.update {
                Resource.Success(item, itemId)
            }
        }
        // The board flow's new value and the nested write to the excluded-items flow are both
        // computed inside this lambda. MutableStateFlow.update can rerun the lambda if another
        // writer changes the value meanwhile, so the nested update may run more than once.
        _boardFlow.update { existingBoardResource ->
            val itemIndex =
                existingBoardResource.data?.items?.indexOfFirst { it.id == itemId } ?: -1

            // When the item id is not on the board, or the board has no data yet, both board flows
            // are set to Resource.Error. The item flow may still hold the new item if
            // updateItemFlow was true.
            if (itemIndex != -1) {
                val mutableItems = existingBoardResource.data?.items?.toMutableList()
                val oldItem = mutableItems?.getOrNull(itemIndex)

                mutableItems?.set(itemIndex, item)

                // Subitems of the updated item take its parentId. The match is on item.id, not
                // itemId, so if the two differ, the subitems of item.id are the ones reparented.
                if (changeParentIdForSubitems && mutableItems != null) {
                    mutableItems.replaceAll { it ->
                        if (it.parentId != item.id) {
                            it
                        } else {
                            it.copy(parentId = item.parentId)
                        }
                    }
                }

                // The old item is compared by itemGroupId, so listeners can tell a move between
                // groups apart from an in-place edit. Both update types are tagged Local.
                val updateType =
                    if (oldItem != null && oldItem.itemGroupId != item.itemGroupId) {
                        BoardUpdateType.ItemMovedToGroup(item, oldItem.itemGroupId, Local)
                    } else {
                        BoardUpdateType.ItemUpdated(item, Local)
                    }

                // If the excluded-items flow has no data yet, copy returns null, so this flow
                // becomes Success with null data rather than staying Loading.
                _boardWithExcludedItemsFlow.update { boardWithExcludedItems ->
                    Resource.Success(
                        existingBoardResource.data
                            ?.copy(
                                items = mutableItems ?: emptyList(),
                            )?.let { board ->
                                boardWithExcludedItems.data?.copy(
                                    board = board,
                                    updateType = updateType,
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
                _boardWithExcludedItemsFlow.update {
                    Resource.Error()
                }
                Resource.Error()
            }
        }
    }

    /**
     * This path applies an item pushed over the WebSocket. Unlike updateItem, it never touches the
     * item flow or subitem parents. An unknown id or a missing board leaves all flows unchanged.
     */
    override fun updateItemOnBoard(item: TaskItem) {
        val itemIndex = _boardFlow.value.data?.items?.indexOfFirst { it.id == item.id }

        // itemIndex is null when the board has no data, and -1 when the id is absent. Either case
        // skips the update.
        if (itemIndex != null && itemIndex != -1) {
            val mutableItems = _boardFlow.value.data?.items?.toMutableList()
            mutableItems?.set(itemIndex, item)
            _boardFlow.apply {
                if (value.data != null) {
                    value =
                        Resource.Success(
                            value.data!!.copy(
                                items = mutableItems ?: emptyList(),
                            ),
                        )
                    // This runs after the board flow was assigned, so _boardFlow.value here is the
                    // board that already contains the new item.
                    _boardWithExcludedItemsFlow.apply {
                        value =
                            Resource.Success(
                                data =
                                    if (_boardFlow.value.data != null &&
                                        value.data != null
                                    ) {
                                        // The inner value is the excluded-items flow's value. If
                                        // it had no data, the flow becomes Success with null data.
                                        value.data!!.copy(
                                            board = _boardFlow.value.data!!,
                                            updateType =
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
     * Appends a group only when both spaceId and boardId match the loaded board. Any other board,
     * or no data, keeps the current resource unchanged.
     */
    override fun addCreatedItemGroup(
        spaceId: Long,
        boardId: Long,
        itemGroup: ItemGroup,
    ) {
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

        // The new group id is also added to excludedGroupIds and set as itemGroupId. It is
        // reported as GroupRestored, not as a created group. Adding the same group twice appends
        // it twice to itemGroups.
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
                                itemGroupId = itemGroup.id,
                                updateType = BoardUpdateType.GroupRestored(itemGroup, Local),
                            ),
                        )
                    } else {
                        null
                    }
                } ?: existingBoardWithExcludedItemsResource
        }
    }

    /**
     * Overwrites the board's own fields from boardResponse and keeps items and itemGroups.
     * Matching uses the old spaceId and id, and then takes the response's id and spaceId, so later
     * calls must pass the new ids.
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

        // Keep this field list identical to the one above. A field added to only one list would
        // make the two flows disagree about the same board.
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
                                updateType = BoardConfigurationChanged(Local),
                            ),
                        )
                    } else {
                        null
                    }
                } ?: existingBoardWithExcludedItemsResource
        }
    }

    /**
     * Sets archived and deleted to the same value, so this call cannot mark a board as archived
     * but not deleted.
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

        // Reported as BoardConfigurationChanged, the same type updateBoard uses. Listeners cannot
        // tell an archive change from other edits by type alone.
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
                                updateType = BoardConfigurationChanged(Local),
                            ),
                        )
                    } else {
                        null
                    }
                } ?: existingBoardWithExcludedItemsResource
        }
    }
}
