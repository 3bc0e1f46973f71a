package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LocalBoardDataSource : BoardDataSource {


    private val _boardFlow: MutableStateFlow<Resource<BoardExtendedResponse>> = MutableStateFlow(Resource.Loading())

    private val _boardWithExcludedItemsFlow: MutableStateFlow<Resource<BoardWithExcludedItems>> =
        MutableStateFlow(Resource.Loading())


    private val _wsItemAttributeDeletedFlow: MutableStateFlow<Long?> = MutableStateFlow(null)

    /**
     * These shared flows have no replay and no buffer: emit suspends until every current collector
     * takes the id, and an id emitted with no collectors is dropped.
     */
    private val _wsItemArchivedFlow = MutableSharedFlow<Long>()
    private val _wsItemDeletedFlow = MutableSharedFlow<Long>()
    private val _wsItemRestoredFlow = MutableSharedFlow<Long>()
    private val _wsItemMovedFlow = MutableSharedFlow<Long>()

    private val _wsBoardDeletedFlow = MutableSharedFlow<Long?>()
    private val _wsBoardArchivedFlow = MutableSharedFlow<Long?>()
    private val _wsBoardRestoredFlow = MutableSharedFlow<Long?>()

    /**
     * The new view list is built from _boardFlow alone and applied to both flows. If _boardFlow
     * holds no data, a matching board in _boardWithExcludedItemsFlow gets an empty view list.
     */
    override fun setDefaultBoardView(spaceId: Long, boardId: Long, viewId: Long) {
        val newBoardViews = _boardFlow.value.data?.boardViews?.map {
            // Exactly one view ends up default: for views 1, 2, 3 and viewId 2, only view 2 has
            // isDefault true; an unknown viewId clears the flag on all.
            it.copy(isDefault = it.id == viewId)
        }
        // Only a board matching both spaceId and boardId is changed; any other state is returned
        // untouched. A match is always re-wrapped as Resource.Success, whatever its prior state.
        _boardFlow.update {
            if (it.data?.spaceId == spaceId && it.data.id == boardId) {
                Resource.Success(it.data.copy(boardViews = newBoardViews ?: listOf()))
            } else it
        }
        _boardWithExcludedItemsFlow.update {
            if (it.data?.board?.spaceId == spaceId && it.data.board.id == boardId) {
                Resource.Success(
                    it.data.copy(board = it.data.board.copy(boardViews = newBoardViews ?: listOf())),
                )
            } else {
                it
            }
        }
    }

    /**
     * The preferences replace the stored ones whole, in both flows, for the matching board only.
     */
    override fun setBoardUserPreferences(spaceId: Long, boardId: Long,result: BoardUserPreferencesResponse) {
        _boardFlow.update {
            if (it.data?.spaceId == spaceId && it.data.id == boardId) {
                Resource.Success(it.data.copy(userPreferences = result))
            } else it
        }
        _boardWithExcludedItemsFlow.update {
            if (it.data?.board?.spaceId == spaceId && it.data.board.id == boardId) {
                Resource.Success(
                    it.data.copy(board = it.data.board.copy(userPreferences = result)),
                )
            } else {
                it
            }
        }
    }

    /**
     * A duplicate id is checked only against _boardFlow; if it is already there, neither flow
     * changes.
     */
    override fun createBoardView(spaceId: Long, boardId: Long, boardView: BoardView) {
        val alreadyExists = _boardFlow.value.data?.boardViews?.toMutableList()?.any { it.id == boardView.id }
            ?: false

        if (alreadyExists) return
        // The copy is appended at the end, so a new view comes after the existing ones.
        val newBoardViews = _boardFlow.value.data?.boardViews?.toMutableList()
        newBoardViews?.add(boardView)
        _boardFlow.update {
            if (it.data?.spaceId == spaceId && it.data.id == boardId) {
                Resource.Success(it.data.copy(boardViews = newBoardViews ?: listOf()))
            } else it
        }
        _boardWithExcludedItemsFlow.update {
            if (it.data?.board?.spaceId == spaceId && it.data.board.id == boardId) {
                Resource.Success(
                    it.data.copy(board = it.data.board.copy(boardViews = newBoardViews ?: listOf())),
                )
            } else {
                it
            }
        }

    }

    override fun deleteBoardView(spaceId: Long, boardId: Long, boardViewId: Long) {
        val resultViews = _boardFlow.value.data?.boardViews?.filter { it.id != boardViewId }
        // remove drops the first matching id from the favorites. If the board has no user
        // preferences this is null, and the safe-call copy below keeps preferences null.
        val favoriteViewsIds =
            _boardFlow.value.data?.userPreferences?.favoriteViewIds?.toMutableList()?.apply { remove(boardViewId) }

        // Views and favorites are filtered together so a deleted view leaves no favorite entry
        // behind.
        _boardFlow.update { resource ->
            if (resource.data?.spaceId == spaceId && resource.data.id == boardId) {
                Resource.Success(
                    resource.data.copy(
                        boardViews = resultViews ?: listOf(),
                        userPreferences = resource.data.userPreferences?.copy(favoriteViewIds = favoriteViewsIds),
                    ),
                )
            } else resource
        }
        _boardWithExcludedItemsFlow.update {
            if (it.data?.board?.spaceId == spaceId && it.data.board.id == boardId) {
                Resource.Success(
                    it.data.copy(
                        board = it.data.board.copy(
                            boardViews = resultViews ?: listOf(),
                            userPreferences = it.data.board.userPreferences?.copy(favoriteViewIds = favoriteViewsIds),
                        ),
                    ),
                )
            } else {
                it
            }
        }

    }

    override fun changeBoardViewVisibility(
        spaceId: Long,
        boardId: Long,
        boardViewId: Long,
        visibility: BoardViewVisibility,
    ) {
        // Only the view with boardViewId gets the new visibility; an unknown id leaves the list
        // equal to the old one.
        val updatedBoardViews = _boardFlow.value.data?.boardViews?.

        map {
            if (it.id == boardViewId) {
                it.copy(visibility = visibility)
            } else {
                it
            }
        }

        _boardFlow.update { resource ->
            if (resource.data?.spaceId == spaceId && resource.data.id == boardId) {

                Resource.Success(
                    resource.data.copy(
                        boardViews = updatedBoardViews ?: listOf(),
                    ),
                )
            } else {
                resource
            }
        }
        _boardWithExcludedItemsFlow.update {
            if (it.data?.board?.spaceId == spaceId && it.data.board.id == boardId) {


                Resource.Success(
                    it.data.copy(
                        board = it.data.board.copy(
                            boardViews = updatedBoardViews ?: listOf(),
                        ),
                    ),
                )
            } else {
                it
            }
        }
    }

    /**
     * StateFlow conflates equal values, so deleting the same attribute id twice in a row reaches
     * collectors only once; the last id stays readable by new collectors.
     */
    override fun wsItemAttributeDeleted(): Flow<Long?> = _wsItemAttributeDeletedFlow.asStateFlow()

    /**
     * Called with a value equal to the current one, this changes nothing and collectors are not
     * notified.
     */
    private fun wsSetItemAttributeDeleted(idOfDeletedAttribute: Long) {
        _wsItemAttributeDeletedFlow.update {
            idOfDeletedAttribute
        }
    }

    override fun wsItemArchived(): Flow<Long> = _wsItemArchivedFlow.asSharedFlow()

    override fun wsItemDeleted(): Flow<Long> = _wsItemDeletedFlow.asSharedFlow()

    override fun wsItemRestored(): Flow<Long> = _wsItemRestoredFlow.asSharedFlow()


    private suspend fun wsSetItemArchived(idOfArchivedItem: Long) {
        _wsItemArchivedFlow.emit(idOfArchivedItem)
    }

    private suspend fun wsSetItemDeleted(idOfDeletedItem: Long) {
        _wsItemDeletedFlow.emit(idOfDeletedItem)
    }

    private suspend fun wsSetItemRestored(idOfRestoredItem: Long) {
        _wsItemRestoredFlow.emit(idOfRestoredItem)
    }

    override fun wsItemMoved(): Flow<Long> = _wsItemMovedFlow.asSharedFlow()

    private suspend fun wsSetItemMoved(idOfMovedItem: Long) {
        _wsItemMovedFlow.emit(idOfMovedItem)
    }

    override fun wsGetBoardDeleted(): Flow<Long?> = _wsBoardDeletedFlow.asSharedFlow()


    /**
     * A null boardId is passed through as is; collectors must handle it.
     */
    private suspend fun wsSetBoardDeleted(boardId: Long?) {
        _wsBoardDeletedFlow.emit(boardId)
    }

    override fun wsGetBoardArchived(): Flow<Long?> = _wsBoardArchivedFlow.asSharedFlow()

    private suspend fun wsSetBoardArchived(boardId: Long?) {
        _wsBoardArchivedFlow.emit(boardId)
    }

    override fun wsGetBoardRestored(): Flow<Long?> = _wsBoardRestoredFlow.asSharedFlow()


    private suspend fun wsSetBoardRestored(boardId: Long?) {
        _wsBoardRestoredFlow.emit(boardId)
    }
}
