/*
 * Contract for the favourite boards cache: one Resource-wrapped list that can be observed as a
 * flow or read now, with add, edit and remove of single boards and replacement of the whole list.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.home.Board
import kotlinx.coroutines.flow.Flow

interface FavoriteBoardsDataSource {

    fun getFavoriteBoardsFlow(): Flow<Resource<List<Board>>>

    fun getFavoriteBoards(): List<Board>?

    fun addFavoriteBoard(board: Board)

    /**
     * In FavoriteBoardsLocalDataSource a null title or kind keeps the board's current value.
     */
    fun updateBoard(
        spaceId: Long,
        boardId: Long,
        title: String? = null,
        newBoardKind: BoardKind? = null
    )

    fun removeFavoriteBoard(boardId: Long)

    fun updateFavoriteBoards(favoriteBoards: Resource<List<Board>>)
}
