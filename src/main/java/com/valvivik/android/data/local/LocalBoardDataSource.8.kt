package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewConfiguration
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.board.conditional_coloring.Condition
import com.valvivik.android.data.model.board.conditional_coloring.ConditionalColoring
import com.valvivik.android.data.ws.events.model.BoardItemAttributeDelete
import com.valvivik.android.data.ws.events.model.BoardViewCreate
import com.valvivik.android.data.ws.events.model.BoardViewDelete
import com.valvivik.android.data.ws.events.model.KanbanConfigurationWS
import com.valvivik.android.data.ws.events.model.TableConfigurationWS
import com.valvivik.android.data.ws.parser.getExtractedContent
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

// Websocket handlers that apply a deleted board view, a created board view and a deleted item
// attribute to the cached board state.
class LocalBoardDataSource : BoardDataSource {
    private val _boardFlow =
        MutableStateFlow<Resource<BoardExtendedResponse>>(Resource.Loading())
    private val _boardWithExcludedItemsFlow =
        MutableStateFlow<Resource<BoardWithExcludedItems>>(Resource.Loading())
    override fun wsBoardViewDelete(boardViewDelete: BoardViewDelete) {
        val index =
            _boardFlow.value.data?.boardViews?.indexOfFirst { it.id == boardViewDelete.boardViewId }
        // A missing view id, or no cached board at all, puts both flows into an error state
        // instead of leaving them showing views that may be stale.
        if (index == null || index == -1) {
            _boardFlow.value =
                Resource.Error()
            _boardWithExcludedItemsFlow.value =
                Resource.Error()
        } else {
            val boardViewList = _boardFlow.value.data?.boardViews?.toMutableList()
            boardViewList?.removeAt(index)
            // The deleted view is also dropped from the user's favorites. When the preferences
            // have no favorites list, it stays null.
            val favoriteViewsList =
                _boardFlow.value.data?.userPreferences?.favoriteViewIds?.toMutableList()
            favoriteViewsList?.remove(boardViewDelete.boardViewId)

            // Both flows get the same precomputed lists, so the board and its excluded-items copy
            // show the same views. A flow without data is left as it is.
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

    override fun wsBoardViewCreated(boardViewCreate: BoardViewCreate) {
        // A view whose id is already cached is ignored, so receiving the same create event twice
        // never adds a duplicate view.
        if (_boardFlow.value.data?.boardViews?.any { it.id == boardViewCreate.boardView.id } == true) {
            return
        }
        var viewConfig: BoardViewConfiguration? = null
        // Websocket configs are converted to the local model. Filter and coloring values pass
        // through getExtractedContent, and a null filter list becomes empty. Any other config type
        // leaves the view without a config.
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
        }
        // The new list is built from a snapshot of the current views and shared by both flows, so
        // they end up with the same views in the same order.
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
            // With no cached board data the flow is left unchanged rather than turned into a
            // success.
            val data = it.data ?: return@update it
            Resource.Success(data.copy(boardViews = newViews ?: emptyList()))
        }
        // The excluded-items flow keeps its own copy of the board, so it must get the same view
        // list or the two would disagree.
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

    override fun wsBoardItemAttributeDelete(boardItemAttributeDelete: BoardItemAttributeDelete) {
        // The attribute is looked up before filtering, because its key is needed to strip columns
        // and Kanban status keys from every view.
        val deletedItemAttribute = _boardFlow.value.data?.itemAttributes?.firstOrNull {
            it.id == boardItemAttributeDelete.itemAttributeId
        }
        val newItemAttributes =
            _boardFlow.value.data?.itemAttributes?.filter { it.id != boardItemAttributeDelete.itemAttributeId }
        // Each view loses the deleted attribute's column, matched by the attribute's key rather
        // than its id, because view columns refer to attributes by key.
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
                    // A Kanban view whose status key was the deleted attribute has nothing left to
                    // group by, so its status key is cleared as well as the column being dropped.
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
        // Without a cached attribute list there is nothing to delete from, so neither flow is
        // touched and nothing is saved or marked deleted.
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
        _boardWithExcludedItemsFlow.update {
            val data = it.data ?: return@update it
            Resource.Success(
                data.copy(
                    board = data.board.copy(
                        itemAttributes = newItemAttributes,
                        boardViews = newBoardViews
                    ),
                    updateType = deletedItemAttribute?.let { item ->
                        BoardUpdateType.AttributeDeleted(
                            item,
                            BoardUpdateSource.WebSocket
                        )
                    }
                )
            )
        }
        // The saved attributes and the deleted-id mark are written only after both flows have the
        // new lists, so they agree with what the screens show.
        saveItemAttributes(Resource.Success(newItemAttributes))
        wsSetItemAttributeDeleted(boardItemAttributeDelete.itemAttributeId)
    }

}
