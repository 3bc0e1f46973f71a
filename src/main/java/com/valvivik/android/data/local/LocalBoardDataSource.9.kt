package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.Column
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.ws.events.model.BoardItemAttributeCreate
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class LocalBoardDataSource : BoardDataSource {

    private val _boardFlow: MutableStateFlow<Resource<BoardExtendedResponse>> = MutableStateFlow(Resource.Loading())
    private val _boardWithExcludedItemsFlow: MutableStateFlow<Resource<BoardWithExcludedItems>> = MutableStateFlow(Resource.Loading())
    private val _itemFlow: MutableStateFlow<Resource<TaskItem>> = MutableStateFlow(Resource.Loading())

    override fun wsBoardItemAttributeCreate(
        boardItemAttributeCreate: BoardItemAttributeCreate,
        getBoard: (boardId: Long?, spaceId: Long?) -> Unit,
    ) {
        // The update block can run more than once under contention, so the side effects inside it
        // (getBoard, the item and excluded-items flow updates, saveItemAttributes) may repeat.
        _boardFlow.update {
            // The attribute is already known, leave the board unchanged
            if (it.data?.itemAttributes?.any { itemAttribute -> itemAttribute.id == boardItemAttributeCreate.itemAttribute.id } == true) return@update it

            val itemAttributes: MutableSet<ItemAttribute>? = it.data?.itemAttributes?.toMutableSet()
            itemAttributes?.add(boardItemAttributeCreate.itemAttribute)

            var newBoardViews: List<BoardView>? = it.data?.boardViews
            var newItems: List<TaskItem>? = it.data?.items

            // Views and items change only for a duplication, and only when the board already has
            // both lists; otherwise both keep their current values.
            if (boardItemAttributeCreate.duplicationInfo != null && newBoardViews != null && newItems != null) {
                val duplicateOfItemAttribute = boardItemAttributeCreate.duplicationInfo.duplicateOf
                newBoardViews = it.data?.boardViews?.map { boardView ->
                    return@map when (val config = boardView.config) {
                        is TableConfiguration -> {
                            // A view that already has a column with the new key is left alone, so
                            // a repeated event does not add a second column.
                            if (config.columns?.any { column -> column.key == boardItemAttributeCreate.itemAttribute.key } != true) {
                                // If the source column key is absent, indexOfFirst returns -1, so
                                // the new column goes to index 0 and the lookup of
                                // config.columns[-1] fails; this only works when the duplicated
                                // column is present.
                                val duplicateIdx = config.columns?.indexOfFirst { column -> column.key == duplicateOfItemAttribute } ?: 0
                                boardView.copy(
                                    config = config.copy(
                                        columns = config.columns?.toMutableList()?.apply {
                                            // The new column sits right after its source and takes
                                            // that source's hidden flag and width, e.g. a source
                                            // at index 2 puts the copy at index 3.
                                            add(
                                                duplicateIdx + 1,
                                                Column(boardItemAttributeCreate.itemAttribute.id, config.columns[duplicateIdx].hidden ?: false, boardItemAttributeCreate.itemAttribute.key, config.columns[duplicateIdx].width),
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
                                                Column(boardItemAttributeCreate.itemAttribute.id, config.columns[duplicateIdx].hidden ?: false, boardItemAttributeCreate.itemAttribute.key, config.columns[duplicateIdx].width),
                                            )
                                        },
                                    ),
                                )
                            } else boardView.copy()
                        }

                        else -> boardView.copy()
                    }
                }

                // With values, every item gets the source attribute's value under the new key;
                // items without the source value get null there.
                if (boardItemAttributeCreate.duplicationInfo.withValues == true) {
                    newItems = it.data?.items?.map { item ->
                        val duplicateOfAttrVal: Any? = item.attributes[duplicateOfItemAttribute]

                        val newAttrs = item.attributes.toMutableMap()
                        newAttrs[boardItemAttributeCreate.itemAttribute.key] = duplicateOfAttrVal
                        // The open item is kept in step with the board: when it is the one being
                        // rewritten, its attributes get the copied value too.
                        if (_itemFlow.value.data?.id == item.id) {
                            _itemFlow.update { itemResource ->
                                Resource.Success(
                                    data = itemResource.data?.copy(
                                        attributes = newAttrs,
                                    ),
                                    dataId = item.id,
                                )
                            }
                        }
                        item.copy(
                            attributes = newAttrs,
                        )
                    }
                }
            } else if (boardItemAttributeCreate.conversionInfo != null) {
                it.data?.let { board ->
                    getBoard.invoke(board.id, board.spaceId)
                }
            }

            _boardWithExcludedItemsFlow.update { boardWithExcludeItems ->
                if (boardWithExcludeItems.data != null) {
                    Resource.Success(
                        boardWithExcludeItems.data.copy(
                            board = boardWithExcludeItems.data.board.copy(
                                boardViews = newBoardViews ?: boardWithExcludeItems.data.board.boardViews,
                                itemAttributes = itemAttributes?.toList() ?: emptyList(),
                                items = newItems ?: boardWithExcludeItems.data.board.items,
                            ),
                            updateType = BoardUpdateType.NewAttribute(boardItemAttributeCreate.itemAttribute, BoardUpdateSource.WebSocket),
                        ),
                    )
                } else boardWithExcludeItems
            }.apply {
                // Runs after the excluded-items update, whether or not that flow held data; a
                // board without data passes null.
                saveItemAttributes(Resource.Success(itemAttributes?.toList()))
            }

            // Without loaded board data the Loading or Error state is returned unchanged.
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

}
