package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.home.Board
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FavoriteBoardsLocalDataSource : FavoriteBoardsDataSource {

    /**
     * Starts as Loading with no data, so getFavoriteBoards returns null until a list is set or a
     * board is added.
     */
    private val _favoriteBoards = MutableStateFlow<Resource<List<Board>>>(Resource.Loading())

    /**
     * A StateFlow gives each new collector the current value and skips a value equal to the last
     * one.
     */
    override fun getFavoriteBoardsFlow(): Flow<Resource<List<Board>>> = _favoriteBoards.asStateFlow()

    override fun getFavoriteBoards(): List<Board>? = _favoriteBoards.value.data

    override fun addFavoriteBoard(board: Board) {
        // A board already in the list is replaced in place; a new one goes to the end.
        _favoriteBoards.update { current ->
            val boards = current.data.orEmpty()
            // Adding always ends in Success, even from Loading or an error, starting from an empty
            // list when none is loaded.
            Resource.Success(
                if (boards.any { it.boardId == board.boardId }) {
                    boards.map { if (it.boardId == board.boardId) board else it }
                } else {
                    boards + board
                }
            )
        }
    }

    override fun updateBoard(spaceId: Long, boardId: Long, title: String?, newBoardKind: BoardKind?) {
        // Matches on boardId only, like the recent boards.
        _favoriteBoards.update { current ->
            current.data?.let { boards ->
                Resource.Success(
                    boards.map {
                        if (it.boardId == boardId) {
                            // Null arguments keep the current name and kind. spaceId is never
                            // written here.
                            it.copy(boardName = title ?: it.boardName, boardKind = newBoardKind ?: it.boardKind)
                        } else {
                            it
                        }
                    }
                )
            } ?: current
        }
    }

    override fun removeFavoriteBoard(boardId: Long) {
        // With no list loaded the state is kept as it is rather than becoming an empty list.
        _favoriteBoards.update { current ->
            current.data?.let { boards ->
                Resource.Success(boards.filter { it.boardId != boardId })
            } ?: current
        }
    }

    override fun updateFavoriteBoards(favoriteBoards: Resource<List<Board>>) {
        // Replaces the state outright, whatever it held before.
        _favoriteBoards.update { favoriteBoards }
    }
}
