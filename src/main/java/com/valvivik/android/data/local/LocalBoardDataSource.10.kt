package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.board.conditional_coloring.Condition
import com.valvivik.android.data.model.board.conditional_coloring.ConditionalColoring
import com.valvivik.android.data.ws.events.model.BoardItemAttributeUpdate
import com.valvivik.android.data.ws.events.model.BoardViewMultiUpdate
import com.valvivik.android.data.ws.events.model.BoardViewUpdate
import com.valvivik.android.data.ws.events.model.KanbanConfigurationWS
import com.valvivik.android.data.ws.events.model.TableConfigurationWS
import com.valvivik.android.data.ws.parser.getExtractedContent
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps two board flows: the board alone, and the board with excluded items plus the update type,
 * so the UI can tell what changed. WebSocket handlers patch both from one change.
 */
class LocalBoardDataSource : BoardDataSource {
    private val _boardFlow: MutableStateFlow<Resource<BoardExtendedResponse>> =
        MutableStateFlow(Resource.Loading())
    private val _boardWithExcludedItemsFlow: MutableStateFlow<Resource<BoardWithExcludedItems>> =
        MutableStateFlow(Resource.Loading())

    override fun wsBoardViewUpdate(
        boardViewUpdate: BoardViewUpdate,
        getBoardView: (Long?, Long?, Long?) -> Unit,
    ) {
        // Returns the current value unchanged when there is no board data yet, so events that
        // arrive while loading are dropped.
        _boardFlow.update {
            val updatedList = it.data?.boardViews?.toMutableList()
            val viewToTryToUpdateIndex =
                updatedList?.indexOfFirst { it.id == boardViewUpdate.boardViewId } ?: return@update it
            when {
                // The view is not in the local list. If it has just become public, the caller is
                // asked to fetch it by board id, space id and view id. The board state itself
                // stays as it is.
                viewToTryToUpdateIndex == -1 -> {
                    if (boardViewUpdate.changedProps?.visibility == BoardViewVisibility.PUBLIC) {
                        // Cannot be null here, because a -1 index only comes from a non-null
                        // boardViews list.
                        val data = it.data!!
                        getBoardView(data.id, data.spaceId, boardViewUpdate.boardViewId)
                    }
                    it
                }
                else -> {
                    val viewToUpdate = updatedList[viewToTryToUpdateIndex]
                    // A view that became private and is not owned by the current user is dropped
                    if (boardViewUpdate.changedProps?.visibility == BoardViewVisibility.PRIVATE 
                        && boardViewUpdate.changedProps.createdById != null 
                        && boardViewUpdate.changedProps.createdById != UsersHolder.me?.user?.id
                    ) {
                        // Also covers a view that turns private for someone else. The user loses
                        // access to it, so it is removed and not patched.
                        updatedList.removeAt(viewToTryToUpdateIndex)
                    } else if (boardViewUpdate.changedProps?.visibility == BoardViewVisibility.PRIVATE 
                        && boardViewUpdate.changedProps.createdById == null 
                        && viewToUpdate.createdById != UsersHolder.me?.user?.id
                    ) {
                        // When the event carries no creator id, the creator stored on the local
                        // view decides ownership.
                        updatedList.removeAt(viewToTryToUpdateIndex)
                    } else {
                        // Null when the event has no filters, which keeps the existing filters. An
                        // empty list still replaces them and clears every filter.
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
                        // Patch semantics: each null field in changedProps keeps the current
                        // value, so only the fields that were sent change.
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
                                            // Applies a config only when the incoming and stored
                                            // view types match. Otherwise the stored config is
                                            // kept, so a table config is never merged into a
                                            // kanban view.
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
                                            // Same null-keeps-old merge as for tables, for the
                                            // kanban-only fields.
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
                    // Runs inside the _boardFlow update lambda. StateFlow.update may retry that
                    // lambda under contention, so this nested update can run more than once. Its
                    // result is the same each time.
                    _boardWithExcludedItemsFlow.update { currentResource ->
                        currentResource.data?.let {
                            // Flags the change as a WebSocket-sourced BoardViewChanged for this
                            // view id, so observers can react to this view only.
                            Resource.Success(
                                data =
                                    it.copy(
                                        board =
                                            it.board.copy(
                                                boardViews = updatedList,
                                            ),
                                        updateType =
                                            BoardUpdateType.BoardViewChanged(
                                                boardViewId = boardViewUpdate.boardViewId,
                                                updateSource = BoardUpdateSource.WebSocket,
                                            ),
                                    ),
                            )
                        } ?: currentResource
                    }
                    // Any Loading or Error state holding data is turned into Success once a view
                    // has been patched or removed.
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

    /**
     * Applies only the ranking from each change. View ids that are not known locally are ignored.
     */
    override fun wsBoardViewMultiUpdate(boardViewMultiUpdate: BoardViewMultiUpdate) {
        // Copies the views into a map keyed by id. mutableMapOf is a LinkedHashMap, so the
        // original view order is kept. Example: views [3, 7] with a ranking change for 7 keep the
        // order [3, 7], and only 7 gets the new ranking.
        val attributeToIndex =
            mutableMapOf<Long, BoardView>(
                *_boardFlow
                    .value.data
                    ?.boardViews
                    ?.map { it.id to it }
                    .orEmpty()
                    .toTypedArray(),
            )

        // This reads a snapshot of _boardFlow.value taken before the update. Any change that lands
        // in between is overwritten by the writes below.
        boardViewMultiUpdate.changedProps.forEach { (viewId, change) ->
            val view = attributeToIndex[viewId]

            view?.let { updatedView ->
                attributeToIndex[viewId] =
                    updatedView.copy(
                        ranking = change.ranking,
                    )
            }
        }

        // Writes the merged list back only when board data exists. A loading state is left as it
        // is.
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

        // No update type is set here, so the previous updateType carries over through copy.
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
     * Patches one item attribute from a WebSocket event, then writes it to both flows and saves
     * the attribute list.
     */
    override fun wsItemAttributeUpdate(boardItemAttributeUpdate: BoardItemAttributeUpdate) {
        var itemAttributeToUpdate: ItemAttribute?
        _boardFlow.value.data?.let {
            val indexAndAttributeTripple =
                it.itemAttributes
                    .toMutableList()
                    .indexOfFirst { it.id == boardItemAttributeUpdate.itemAttributeId }
            // An unknown attribute id ends the whole method, so neither flow changes and nothing
            // is saved.
            if (indexAndAttributeTripple == -1) return

            val updatedList = it.itemAttributes.toMutableList()
            itemAttributeToUpdate = updatedList[indexAndAttributeTripple]
            // Configuration, name and type keep their old values when absent from the event.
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
                            // The description comes from the event only when configuration, name
                            // and type are all absent. Then a missing description becomes null.
                            boardItemAttributeUpdate.changedProps?.description
                        } else {
                            // If any of the other fields is present, the event's description is
                            // ignored and the old one is kept.
                            itemAttributeToUpdate!!.description
                        },
                )
            updatedList[indexAndAttributeTripple] = itemAttributeToUpdate!!

            // Announces AttributeInfoChanged with the patched attribute so observers can refresh
            // only that column.
            _boardWithExcludedItemsFlow.update { currentResource ->
                currentResource.data?.let {
                    Resource.Success(
                        data =
                            it.copy(
                                board =
                                    it.board.copy(
                                        itemAttributes = updatedList,
                                    ),
                                updateType =
                                    BoardUpdateType.AttributeInfoChanged(
                                        itemAttribute = itemAttributeToUpdate!!,
                                        updateSource = BoardUpdateSource.WebSocket,
                                    ),
                            ),
                    )
                } ?: currentResource
            }

            // Builds from the board captured before the attribute update, not from
            // currentResource, so concurrent changes to the flow are replaced.
            _boardFlow.update { currentResource ->
                Resource.Success(
                    data = it.copy(itemAttributes = updatedList),
                )
            }

            // Saves the full updated attribute list, not just the changed one.
            saveItemAttributes(Resource.Success(updatedList))
        }
    }

}
