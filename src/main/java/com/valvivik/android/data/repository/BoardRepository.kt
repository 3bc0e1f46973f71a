package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.FavoriteBoardsDataSource
import com.valvivik.android.data.local.RecentBoardsDataSource
import com.valvivik.android.data.local.SpaceDataSource
import com.valvivik.android.data.local.TeamsDataSource
import com.valvivik.android.data.local.UsersDataSource
import com.valvivik.android.data.local.database.dao.CollapsedGroupDao
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.teams.BoardAllowedTeams
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.BoardAllowedUsers
import com.valvivik.android.data.model.users.User
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class BoardRepository @Inject constructor(
    private val apiInterface: ApiInterface,
    private val localBoardDataSource: BoardDataSource,
    private val localUsersLocalDataSource: UsersDataSource,
    private val localTeamsLocalDataSource: TeamsDataSource,
    private val localSpaceDataSource: SpaceDataSource,
    private val localFavoriteBoardsLocalDataSource: FavoriteBoardsDataSource,
    private val localRecentBoardsDataSource: RecentBoardsDataSource,
    private val collapsedGroupDao: CollapsedGroupDao,
) : BaseDataSource() {

    fun getBoardFlow(): Flow<Resource<BoardExtendedResponse?>> = localBoardDataSource.getBoardFlow()
    fun getBoardWithExcludedItemsFlow(): Flow<Resource<BoardWithExcludedItems?>> =
        localBoardDataSource.getBoardFlowWithExcludedItems()

    fun resetExcludedIdsAndBoardUpdates() = localBoardDataSource.resetExcludedIdsAndBoardUpdates()
    fun clearCachedData() = localBoardDataSource.clearCachedData()

    suspend fun getBoard(
        spaceId: Long,
        boardId: Long,
        excludeItems: Boolean = false,
        refresh: Boolean = false,
    ): Resource<BoardExtendedResponse?> {
        if (refresh) {
            val oldBoardId = localBoardDataSource.getBoardId()
            // Loading is published only when switching boards. Refreshing the board already shown
            // keeps its current data visible until the response arrives.
            if (oldBoardId == null || oldBoardId != boardId) {
                localBoardDataSource.saveBoard(Resource.Loading())
            }
            val remoteBoard = doApiBackgroundWork { apiInterface.getBoard(spaceId, boardId, excludeItems) }
            // Whatever the request returns, error included, replaces the cached board, and
            // excludeItems is passed on so the cache records which form was loaded.
            localBoardDataSource.saveBoard(remoteBoard, excludeItems)
            return remoteBoard
        } else {
            // On a cache hit, no request is made and excludeItems is ignored.
            val board = localBoardDataSource.getBoard(spaceId, boardId)
            return if (board == null) {
                localBoardDataSource.saveBoard(Resource.Loading())
                val remoteBoard = doApiBackgroundWork { apiInterface.getBoard(spaceId, boardId, excludeItems) }
                // Unlike the refresh path, this save does not pass excludeItems.
                localBoardDataSource.saveBoard(remoteBoard)
                remoteBoard
            } else Resource.Success(board)
        }
    }

    suspend fun getAllowedUsers(spaceId: Long, boardId: Long): Flow<Resource<List<User>?>> {
        val allowedUsersLocal = localBoardDataSource.getAllowedUsersFlow()
        // The cached allowed-users value is reused only when it belongs to this exact space and
        // board. Otherwise it is cleared first, so collectors see Loading rather than another
        // board's users while the request runs.
        if (allowedUsersLocal.value == null || allowedUsersLocal.value!!.spaceId != spaceId || allowedUsersLocal.value!!.boardId != boardId) {
            allowedUsersLocal.value = null
            val allowedUsersRemote = doApiBackgroundWork { apiInterface.getBoardAllowedUsers(spaceId, boardId) }
            allowedUsersLocal.update { BoardAllowedUsers(spaceId, boardId, allowedUsersRemote) }
        }

        // A null cache value is mapped to Loading, so the returned flow never emits null. A failed
        // request is kept as the stored Resource and is not retried until the space or board
        // changes.
        return allowedUsersLocal.map { it?.users ?: Resource.Loading() }
    }

    suspend fun getAllowedTeams(spaceId: Long, boardId: Long): Flow<Resource<List<Team>?>> {
        val allowedTeamsLocal = localBoardDataSource.getAllowedTeamsFlow()
        // This mirrors getAllowedUsers: the cache is matched on both space and board ids and is
        // cleared before fetching.
        if (allowedTeamsLocal.value == null || allowedTeamsLocal.value!!.spaceId != spaceId || allowedTeamsLocal.value!!.boardId != boardId) {
            allowedTeamsLocal.value = null
            val allowedTeamsRemote = doApiBackgroundWork { apiInterface.getBoardAllowedTeams(spaceId, boardId) }
            allowedTeamsLocal.update { BoardAllowedTeams(spaceId, boardId, allowedTeamsRemote) }
        }

        return allowedTeamsLocal.map { it?.teams ?: Resource.Loading() }
    }

}
