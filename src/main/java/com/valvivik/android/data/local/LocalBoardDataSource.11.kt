package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.ws.events.model.BoardItemGroupUpdate
import com.valvivik.android.data.ws.events.model.WSItemGroupRestore
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDateTime
import java.time.ZoneId

class LocalBoardDataSource(): BoardDataSource {
    private val _boardFlow: MutableStateFlow<Resource<BoardExtendedResponse>> =
        MutableStateFlow(Resource.Loading<BoardExtendedResponse>())
    private val _boardWithExcludedItemsFlow: MutableStateFlow<Resource<BoardWithExcludedItems>> =
        MutableStateFlow(Resource.Loading<BoardWithExcludedItems>())
    private val _itemFlow: MutableStateFlow<Resource<TaskItem>> =
        MutableStateFlow(Resource.Loading<TaskItem>())

    override suspend fun wsBoardDeleted() {
        // The id is read before the flows are updated. A null id is passed through when no board
        // has been loaded.
        wsSetBoardDeleted(_boardFlow.value.data?.id)
        _boardFlow.update { board ->
            board.data?.let {
                Resource.Success(it.copy(isDeleted = true))
            } ?: board
        }
        _boardWithExcludedItemsFlow.update { boardWithExcludedItems ->
            boardWithExcludedItems.data?.let {
                val wsBoard = it.board.copy(isDeleted = true)
                val wsBoardWithExcludedItems = it.copy(board = wsBoard)
                Resource.Success(wsBoardWithExcludedItems)
            } ?: boardWithExcludedItems
        }
    }

    override suspend fun wsBoardArchived() {
        wsSetBoardArchived(_boardFlow.value.data?.id)
    }

    override fun doesBoardFlowContainItemGroup(itemGroupId: Long): Boolean {
        return _boardFlow.value.data?.itemGroups?.any { it.id == itemGroupId } ?: false
    }

    override fun wsBoardItemGroupCreate(itemGroup: ItemGroup) {
        // Returning early keeps a repeated create event from adding the group twice. Restore
        // relies on this too, so a restored group that is already present is not duplicated.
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
                    boardUpdateType = BoardUpdateType.NewGroup(
                        itemGroup,
                        source = BoardUpdateSource.WebSocket
                    )
                )
                Resource.Success(updatedBoard)
            } ?: boardWithExcludedItems
        }
    }

    override suspend fun wsBoardItemGroupRestore(itemGroup: WSItemGroupRestore) {
        val localItemGroup = ItemGroup(
            color = itemGroup.color,
            id = itemGroup.id,
            ranking = itemGroup.ranking,
            title = itemGroup.title
        )
        wsBoardItemGroupCreate(localItemGroup)
        // Items are restored only after their group has been added, so each restored item finds
        // its group already on the board.
        itemGroup.items.forEach {
            wsItemRestore(it)
        }
    }

    override fun wsBoardItemGroupUpdate(boardItemGroupUpdate: BoardItemGroupUpdate) {
        _boardFlow.value.data?.let { board ->
            var changedGroup: ItemGroup? = null
            // Fields absent from changedProps keep their current values. An update with no
            // changedProps still rebuilds the group and reports it as changed.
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
            _boardFlow.update { current ->
                current.data?.let {
                    Resource.Success(
                        it.copy(
                            itemGroups = wsItemGroups
                        )
                    )
                } ?: current
            }
            // The replacement groups were computed from the board flow, not from this flow's own
            // board, so the two flows end up with identical group lists. changedGroup is asserted
            // non-null here; if the update names a group id the board does not hold, the map never
            // assigns it and this throws.
            _boardWithExcludedItemsFlow.update { boardWithExcludedItems ->
                boardWithExcludedItems.data?.let {
                    val wsBoard = it.board.copy(itemGroups = wsItemGroups)
                    val updatedBoard = it.copy(
                        board = wsBoard,
                        boardUpdateType = BoardUpdateType.GroupInfoChanged(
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
        // Groups and items are removed from the board flows first, and the open item is handled
        // afterwards.
        groupDeletedOrArchived(itemGroupId)
        _itemFlow.value.data?.let { item ->
            if (item.itemGroupId == itemGroupId) {
                _itemFlow.update {
                    // The open item is marked deleted with a UTC timestamp from the local clock,
                    // and archived is cleared so the two flags never both hold.
                    val wsItem = item.copy(
                        isArchived = false,
                        isDeleted = true,
                        deletedAt = LocalDateTime.now(
                            ZoneId.of("UTC")
                        ).toString()
                    )
                    Resource.Success(wsItem, wsItem.id)
                }
                // This runs only when the open item belonged to the removed group; items of other
                // groups are left unchanged.
                wsSetItemDeleted(item.id)
            }
        }
    }

    override suspend fun wsBoardItemGroupArchive(itemGroupId: Long) {
        groupDeletedOrArchived(itemGroupId)
        _itemFlow.value.data?.let { item ->
            if (item.itemGroupId == itemGroupId) {
                _itemFlow.update {
                    // Archiving mirrors deletion: deleted is cleared and deletedAt is reset to
                    // null, so an item is never both archived and deleted.
                    Resource.Success(
                        data = item.copy(
                            isArchived = true,
                            isDeleted = false,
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
        // This stays null when no group has the given id.
        var deletedGroup: ItemGroup? = null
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
            _boardWithExcludedItemsFlow.update { boardWithExcludedItems ->
                boardWithExcludedItems.data?.let {
                    // Items are filtered from the board snapshot taken before the update, not from
                    // this flow's board, so this flow's item list mirrors the board flow's.
                    val wsBoard = it.board.copy(
                        itemGroups = wsItemGroups,
                        items = board.items.filter { item -> item.itemGroupId != itemGroupId }
                    )
                    val updatedBoard = it.copy(
                        board = wsBoard,
                        boardUpdateType = deletedGroup?.let { group ->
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

}
