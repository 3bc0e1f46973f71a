package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.SpaceDataSource
import com.valvivik.android.data.local.TeamsDataSource
import com.valvivik.android.data.local.UsersDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.events.model.BoardAllowedTeamIdsChange
import com.valvivik.android.data.ws.events.model.BoardAllowedUserIdsChange
import com.valvivik.android.data.ws.events.model.BoardItemCommentCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentDelete
import com.valvivik.android.data.ws.events.model.BoardItemMultiAttributeValueChange
import com.valvivik.android.data.ws.events.model.BoardItemMultiCreate
import com.valvivik.android.data.ws.events.model.BoardItemMultiDelete
import com.valvivik.android.data.ws.events.model.BoardViewMultiUpdate
import com.valvivik.android.data.ws.events.model.UserWS
import com.valvivik.android.data.ws.events.model.WSTaskItemUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Every data source is lateinit and not set here; calling any member before they are assigned
 * throws UninitializedPropertyAccessException.
 */
class BoardRepository : BaseDataSource() {

    internal lateinit var localBoardDataSource: BoardDataSource
    private lateinit var localUsersLocalDataSource: UsersDataSource
    private lateinit var localTeamsLocalDataSource: TeamsDataSource
    private lateinit var localSpaceDataSource: SpaceDataSource

    /**
     * Each getter asks the data source again on every read rather than caching one flow instance.
     */
    val itemArchivedFlow get() = localBoardDataSource.wsItemArchived()

    val itemDeletedFlow get() = localBoardDataSource.wsItemDeleted()

    val itemRestoredFlow get() = localBoardDataSource.wsItemRestored()

    val itemMovedFlow get() = localBoardDataSource.wsItemMoved()

    val boardDeletedFlow get() = localBoardDataSource.wsGetBoardDeleted()

    val boardArchivedFlow get() = localBoardDataSource.wsGetBoardArchived()

    val boardRestoredFlow get() = localBoardDataSource.wsGetBoardRestored()

    suspend fun getBoardAccessLossFlow() = localBoardDataSource.wsUserBoardAccessLossFlow()

    suspend fun setItemTerminology(
        spaceId: Long,
        boardId: Long,
        entityName: String,
        childEntityName: String
    ): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())

        // The API call runs through the base data source's background wrapper, which produces the
        // Resource that is emitted after Loading.
        val apiResource = doApiBackgroundWork {
            setItemTerminologyResult(spaceId, boardId, entityName, childEntityName)
        }

        // The local board is replaced only on a success that carries data, so failures and empty
        // successes leave the cached board unchanged. It is written before the result is emitted,
        // so collectors reading local state on success see the updated board.
        if (apiResource is Resource.Success && apiResource.data != null) {
            localBoardDataSource.updateBoard(spaceId, boardId, apiResource.data)
        }

        emit(apiResource)
    }

    fun wsBoardItemCommentCreate(boardItemCommentCreate: BoardItemCommentCreate) =
        localBoardDataSource.wsBoardItemCommentCreate(boardItemCommentCreate)

    fun wsBoardItemCommentDelete(boardItemCommentDelete: BoardItemCommentDelete) =
        localBoardDataSource.wsBoardItemCommentDelete(boardItemCommentDelete)

    fun wsItemMultiCreate(boardItemMultiCreate: BoardItemMultiCreate) {
        localBoardDataSource.wsItemMultiCreate(boardItemMultiCreate)
    }

    fun wsItemMultiDelete(boardItemMultiDelete: BoardItemMultiDelete) {
        // Runs on a new Main-dispatcher scope, so the call returns before the delete is applied
        // and delete events may finish in a different order than they arrived. Work already
        // started is not cancelled when this repository goes away.
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsItemMultiDelete(boardItemMultiDelete)
        }
    }

    fun wsBoardViewMultiUpdate(boardViewMultiUpdate: BoardViewMultiUpdate) {
        localBoardDataSource.wsBoardViewMultiUpdate(boardViewMultiUpdate)
    }

    fun wsItemMultiUpdate(items: Map<Long, WSTaskItemUpdate>) {
        localBoardDataSource.wsItemMultiUpdate(items)
    }

    fun wsBoardAllowedUserIdsChange(boardAllowedUserIdsChange: BoardAllowedUserIdsChange) {
        // The current local user list is passed along so allowed-user ids can be matched to user
        // objects; users not yet loaded locally cannot be matched.
        localBoardDataSource.wsBoardAllowedUserIdsChange(
            allowedUserIdsChange = boardAllowedUserIdsChange,
            users = localUsersLocalDataSource.getUsers()
        )
    }

    fun wsBoardAllowedTeamsIdsChange(boardAllowedTeamIdsChange: BoardAllowedTeamIdsChange) {
        // As with users, allowed team ids are matched against the teams held locally at the moment
        // the event is handled.
        localBoardDataSource.wsBoardAllowedTeamsIdsChange(
            allowedTeamIdsChange = boardAllowedTeamIdsChange,
            teams = localTeamsLocalDataSource.getTeams()
        )
    }

    fun wsBoardSubscriptionUpdate(subscription: Subscription) =
        localBoardDataSource.wsBoardSubscriptionUpdate(subscription)

    fun wsBoardSubscriptionCreate(subscription: Subscription) =
        localBoardDataSource.wsBoardSubscriptionCreate(subscription)

    fun wsBoardSubscriptionDelete(id: Long, team: Boolean) =
        localBoardDataSource.wsBoardSubscriptionDelete(id, team)

    fun wsWorkspaceUserCreate(user: User) {
        // When no board space id is known the event is dropped; the space kind is needed to apply
        // a workspace user to the board.
        localBoardDataSource.getBoardSpaceId()?.let { spaceId ->
            val spaceKind = localSpaceDataSource.getSpaceKind(spaceId)
            localBoardDataSource.wsWorkspaceUserCreate(user, spaceKind)
        }
    }

    fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS) =
        localBoardDataSource.wsWorkspaceUserUpdate(userId, changedProps)

    fun wsWorkspaceTeamCreate(team: Team) {
        // Same rule as for users: a team created in the workspace is applied only while a board
        // space id is known, together with that space's kind.
        localBoardDataSource.getBoardSpaceId()?.let { spaceId ->
            val spaceKind = localSpaceDataSource.getSpaceKind(spaceId)
            localBoardDataSource.wsWorkspaceTeamCreate(team, spaceKind)
        }
    }

    fun wsWorkspaceTeamUpdate(team: Team) =
        localBoardDataSource.wsWorkspaceTeamUpdate(team)

    fun wsWorkspaceTeamDelete(teamId: Long) =
        localBoardDataSource.wsWorkspaceTeamDelete(teamId)

    fun wsWorkspaceUserDelete(userId: Long) =
        localBoardDataSource.wsWorkspaceUserDelete(userId)

    fun wsUserBoardPreferencesUpdate(changedProps: BoardUserPreferencesResponse) =
        localBoardDataSource.wsUserBoardPreferencesUpdate(changedProps)

    fun wsPrivateViewsNoLongerAvailable() =
        localBoardDataSource.wsFAPrivateViewsNoLongerAvailable()

    fun wsPrivateViewsBecameAvailable() {
        // The refetch needs coroutine context, so it is launched on Main instead of blocking the
        // caller. Nothing is fetched unless both the board's space id and board id are known.
        CoroutineScope(Dispatchers.Main).launch {
            val spaceId = localBoardDataSource.getBoardSpaceId()
            val boardId = localBoardDataSource.getBoardId()

            if (spaceId != null && boardId != null) {
                getBoardViews(
                    spaceId = spaceId,
                    boardId = boardId
                )
            }
        }
    }

    fun wsBoardItemMultiAttributeValueChange(boardItemMultiAttributeValueChange: BoardItemMultiAttributeValueChange) {
        localBoardDataSource.wsBoardItemMultiAttributeValueChange(
            item = boardItemMultiAttributeValueChange
        )
    }

    fun wsBoardSubscriptionMultiCreate(subscriptions: List<Subscription>) {
        localBoardDataSource.wsBoardSubscriptionMultiCreate(
            subscriptions = subscriptions
        )
    }

    fun wsBoardAccessLost(boardId: Long) {
        // Applied asynchronously on Main like the multi-delete, so observers of the access-loss
        // flow see the change after this call has returned.
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsUserBoardAccessLoss(
                boardId = boardId
            )
        }
    }

    fun wsWorkspaceSpaceDeleted(spaceId: Long) =
        localBoardDataSource.wsSpaceDeleted(spaceId)
}
