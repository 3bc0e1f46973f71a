/*
 * Holds recent boards only in memory, in one MutableStateFlow that starts as Loading. Readers get
 * a read-only flow or the current data, and every change emits a whole new Resource, so collectors
 * see each edit.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.home.Board
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RecentBoardsLocalDataSource : RecentBoardsDataSource {

    private val _recentBoards = MutableStateFlow<Resource<List<Board>>>(Resource.Loading())

    // --- Recent Boards ---

    override fun getRecentBoardsFlow(): Flow<Resource<List<Board>>> {
        return _recentBoards.asStateFlow()
    }

    override fun getRecentBoards(): List<Board>? {
        return _recentBoards.value.data
    }

    override fun addRecentBoard(board: Board) {
        // Moves the board to the front without duplicates: with [A, B, C], adding B yields [B, A,
        // C]. Absent data starts a fresh list, and the result is always Success.
        _recentBoards.update { current ->
            val updatedList = current.data
                ?.filter { it.boardId != board.boardId }
                ?.map { it.copy() }
                ?.toMutableList()
                ?: mutableListOf()

            updatedList.add(0, board.copy())
            Resource.Success(updatedList)
        }
    }

    override fun updateBoard(
        spaceId: Long,
        boardId: Long,
        title: String?,
        newBoardKind: BoardKind?
    ) {
        // Changes state only when a board with this id is present; a null title or kind keeps the
        // existing value.
        val index = _recentBoards.value.data?.indexOfFirst { it.boardId == boardId }
        var newData = _recentBoards.value.data?.toMutableList()

        if (index != null && index != -1) {
            _recentBoards.value.data?.get(index)?.let {
                val newBoard = it.copy(
                    boardName = title ?: it.boardName,
                    boardKind = newBoardKind ?: it.boardKind
                )
                newData?.set(index, newBoard)

                _recentBoards.update {
                    Resource.Success(data = newData)
                }
            }
        }
    }

    override fun removeRecentBoard(boardId: Long) {
        // With no data, the current state is kept as is; otherwise the filtered list is wrapped in
        // Success.
        _recentBoards.update { current ->
            current.data?.let { recentBoards ->
                Resource.Success(recentBoards.filter { it.boardId != boardId })
            } ?: current
        }
    }

    override fun updateRecentBoards(recentBoards: Resource<List<Board>>) {
        // Replaces the whole state, including Loading or error states, with the given Resource.
        _recentBoards.update { recentBoards }
    }

}
