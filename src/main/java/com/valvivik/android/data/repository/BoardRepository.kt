/*
 * Sits between the board screens and two kinds of board data: server calls through apiInterface,
 * and local data sources that hold the open board and its views, attributes, item groups, allowed
 * users and teams, subscriptions, favorites, recents and space lists. Read methods reuse local
 * data when it matches the requested space and board, and otherwise fetch and store it. Write
 * methods return cold flows that emit Loading, run the API call through doApiBackgroundWork, write
 * a successful response into the local sources and then emit the result. Handlers prefixed with ws
 * forward server-pushed changes to localBoardDataSource; some launch on the main dispatcher, and
 * some trigger a refetch on the IO dispatcher through callbacks the data source invokes. Collapsed
 * item groups per user and view are kept apart, through collapsedGroupDao, and the board and space
 * ids held by the local board source decide which board most handlers act on.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.FavoriteBoardsDataSource
import com.valvivik.android.data.local.RecentBoardsDataSource
import com.valvivik.android.data.local.SpaceDataSource
import com.valvivik.android.data.local.TeamsDataSource
import com.valvivik.android.data.local.UsersDataSource
import com.valvivik.android.data.local.database.dao.CollapsedGroupDao
import com.valvivik.android.data.local.database.model.CollapsedGroupEntity
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.automation.AutomationResp
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.CreateBoardViewReq
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest
import com.valvivik.android.data.model.board.ItemAttributeCreateReq
import com.valvivik.android.data.model.board.ItemAttributePatchReq
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.board_options.BoardTitleReq
import com.valvivik.android.data.model.board.board_options.BoardUpdateReq
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewConfiguration
import com.valvivik.android.data.model.board.board_view.BoardViewTitleUpdateRequest
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.board.board_view.ColumnsConfigurationUpdateRequest
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesRequest
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import com.valvivik.android.data.model.item_group.ItemGroupCreateReq
import com.valvivik.android.data.model.item_group.ItemGroupUpdateReq
import com.valvivik.android.data.model.subscription.BoardSubscriptions
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.BoardAllowedTeams
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.BoardAllowedUsers
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.events.model.BoardAllowedTeamIdsChange
import com.valvivik.android.data.ws.events.model.BoardAllowedUserIdsChange
import com.valvivik.android.data.ws.events.model.BoardItemAttributeCreate
import com.valvivik.android.data.ws.events.model.BoardItemAttributeDelete
import com.valvivik.android.data.ws.events.model.BoardItemCommentCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentDelete
import com.valvivik.android.data.ws.events.model.BoardItemCreate
import com.valvivik.android.data.ws.events.model.BoardItemGroupUpdate
import com.valvivik.android.data.ws.events.model.BoardItemMultiAttributeValueChange
import com.valvivik.android.data.ws.events.model.BoardItemMultiCreate
import com.valvivik.android.data.ws.events.model.BoardItemMultiDelete
import com.valvivik.android.data.ws.events.model.BoardItemRestore
import com.valvivik.android.data.ws.events.model.BoardRestore
import com.valvivik.android.data.ws.events.model.BoardUpdate
import com.valvivik.android.data.ws.events.model.BoardViewCreate
import com.valvivik.android.data.ws.events.model.BoardViewDelete
import com.valvivik.android.data.ws.events.model.BoardViewMultiUpdate
import com.valvivik.android.data.ws.events.model.BoardViewUpdate
import com.valvivik.android.data.ws.events.model.DuplicationInfoInfo
import com.valvivik.android.data.ws.events.model.UserWS
import com.valvivik.android.data.ws.events.model.WSItemGroupRestore
import com.valvivik.android.data.ws.events.model.WSTaskItemUpdate
import com.valvivik.android.utils.convert
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Brings together the API, the board's local data sources and the collapsed-group DAO in one
 * injected class. apiInterface and localBoardDataSource are internal rather than private, so they
 * are visible to other code in this module. The remaining dependencies are private to this class.
 */
class BoardRepository @Inject constructor(
    internal val apiInterface: ApiInterface,
    internal val localBoardDataSource: BoardDataSource,
    private val localUsersLocalDataSource: UsersDataSource,
    private val localTeamsLocalDataSource: TeamsDataSource,
    private val localSpaceDataSource: SpaceDataSource,
    private val localFavoriteBoardsLocalDataSource: FavoriteBoardsDataSource,
    private val localRecentBoardsDataSource: RecentBoardsDataSource,
    private val collapsedGroupDao: CollapsedGroupDao,
) : BaseDataSource() {

    /**
     * Both flows come straight from the local board source, so they show whatever getBoard, the
     * write flows and the ws handlers last stored there. Collecting them never starts a network
     * call.
     */
    fun getBoardFlow(): Flow<Resource<BoardExtendedResponse?>> = localBoardDataSource.getBoardFlow()
    fun getBoardWithExcludedItemsFlow(): Flow<Resource<BoardWithExcludedItems?>> =
        localBoardDataSource.getBoardFlowWithExcludedItems()

    // Callers read these flows both as properties and through their getters.
    @get:JvmName("boardFlow") val boardFlow get() = getBoardFlow()
    @get:JvmName("boardWithExcludedItemsFlow") val boardWithExcludedItemsFlow get() = getBoardWithExcludedItemsFlow()

    /**
     * Both pass straight through to the local board source, which owns the state they reset.
     */
    fun resetExcludedIdsAndBoardUpdates() = localBoardDataSource.resetExcludedIdsAndBoardUpdates()
    fun clearCachedData() = localBoardDataSource.clearCachedData()

    /**
     * Returns the board for spaceId and boardId and keeps the local board source in step with it.
     * With refresh false, a locally cached board is returned as Success without a network call,
     * and only a null lookup fetches. With refresh true, the server is always asked. excludeItems
     * is forwarded to the API in both fetch paths.
     */
    suspend fun getBoard(
        spaceId: Long,
        boardId: Long,
        excludeItems: Boolean = false,
        refresh: Boolean = false,
    ): Resource<BoardExtendedResponse?> {
        if (refresh) {
            val oldBoardId = localBoardDataSource.getBoardId()
            // Loading is stored only when a different board, or none, was held, so refreshing the
            // open board keeps showing its current data until the response arrives. Example: with
            // board 12 cached, a refresh for 12 skips Loading, while a refresh for 13 first stores
            // Loading.
            if (oldBoardId == null || oldBoardId != boardId) {
                localBoardDataSource.saveBoard(Resource.Loading())
            }
            val remoteBoard = doApiBackgroundWork { apiInterface.getBoard(spaceId, boardId, excludeItems) }
            // The remote resource is stored whatever its outcome, Success or Error, together with
            // excludeItems. The same resource is returned, so the caller and the local flow see
            // one result.
            localBoardDataSource.saveBoard(remoteBoard, excludeItems)
            return remoteBoard
        } else {
            // When the local lookup for this pair gives null, Loading is stored before the fetch
            // so that observers of getBoardFlow see a loading state while the request runs.
            val board = localBoardDataSource.getBoard(spaceId, boardId)
            return if (board == null) {
                localBoardDataSource.saveBoard(Resource.Loading())
                val remoteBoard = doApiBackgroundWork { apiInterface.getBoard(spaceId, boardId, excludeItems) }
                localBoardDataSource.saveBoard(remoteBoard)
                remoteBoard
            } else Resource.Success(board)
        }
    }

    /**
     * Returns a flow of the allowed users for one board, backed by a MutableStateFlow in the local
     * board source that holds one board's list at a time. The fetch happens inside this suspend
     * call, before the flow is returned, and only when the held value is null or belongs to
     * another space or board.
     */
    suspend fun getAllowedUsers(spaceId: Long, boardId: Long): Flow<Resource<List<User>?>> {
        val allowedUsersLocal = localBoardDataSource.getAllowedUsersFlow()
        // Cache key check: a value stored for space 3 and board 9 is reused for a call with (3,
        // 9). A call with (3, 10) or (4, 9) clears it and fetches again.
        if (allowedUsersLocal.value == null || allowedUsersLocal.value!!.spaceId != spaceId || allowedUsersLocal.value!!.boardId != boardId) {
            // Clearing first means collectors of the shared flow see Resource.Loading, through the
            // map below, during the fetch instead of the previous board's users.
            allowedUsersLocal.value = null
            val allowedUsersRemote = doApiBackgroundWork { apiInterface.getBoardAllowedUsers(spaceId, boardId) }
            // The resource is stored with the ids it was fetched for, so the next call's key check
            // can match it. An Error result is stored the same way and also matches on the next
            // call for this board.
            allowedUsersLocal.update { BoardAllowedUsers(spaceId, boardId, allowedUsersRemote) }
        }

        // A null state maps to Loading, so the returned flow always carries a Resource. It follows
        // later writes to the shared state, not just this call's fetch.
        return allowedUsersLocal.map { it?.allowedUsersResource ?: Resource.Loading() }
    }

    /**
     * Uses the same key-by-ids, clear-then-fetch sequence as getAllowedUsers, applied to the
     * board's allowed teams and their own shared state.
     */
    suspend fun getAllowedTeams(spaceId: Long, boardId: Long): Flow<Resource<List<Team>?>> {
        val allowedTeamsLocal = localBoardDataSource.getAllowedTeamsFlow()
        if (allowedTeamsLocal.value == null || allowedTeamsLocal.value!!.spaceId != spaceId || allowedTeamsLocal.value!!.boardId != boardId) {
            allowedTeamsLocal.value = null
            val allowedTeamsRemote = doApiBackgroundWork { apiInterface.getBoardAllowedTeams(spaceId, boardId) }
            allowedTeamsLocal.update { BoardAllowedTeams(spaceId, boardId, allowedTeamsRemote) }
        }

        return allowedTeamsLocal.map { it?.allowedTeamsResource ?: Resource.Loading() }
    }

    /**
     * Returns the board's subscriptions as a flow over the shared boardSubscriptionsFlow. Unlike
     * allowed users and teams, a stored value is reused only if it is a Success for the same space
     * and board, and refresh forces a fetch even then.
     */
    suspend fun getBoardSubscriptions(
        spaceId: Long,
        boardId: Long,
        refresh: Boolean = false
    ): Flow<Resource<List<Subscription>>> {
        val boardSubscriptionsFlow: MutableStateFlow<BoardSubscriptions?> =
            localBoardDataSource.boardSubscriptionsFlow
        // Subscriptions already loaded for this board are reused unless a refresh is requested
        val isCached = !refresh &&
                boardSubscriptionsFlow.value?.spaceId == spaceId &&
                boardSubscriptionsFlow.value?.boardId == boardId &&
                boardSubscriptionsFlow.value?.subscriptionsResource is Resource.Success
        if (!isCached) {
            val boardSubscriptionsResource = doApiBackgroundWork {
                apiInterface.getBoardSubscriptions(spaceId, boardId)
            }
            // Compare-and-set loop: other code may write the same state between the read and the
            // write. compareAndSet succeeds only if the value is still oldValue; otherwise the
            // loop reads again and recomputes newValue.
            while (true) {
                val oldValue = boardSubscriptionsFlow.value
                // The old object is kept when it already belongs to this board and carries equal
                // data, so a refresh that returns unchanged subscriptions leaves the state as it
                // is. When the data differs, a new BoardSubscriptions with the fetched resource is
                // written.
                val newValue = oldValue.takeIf {
                    it != null && it.boardId == boardId && it.spaceId == spaceId &&
                            it.subscriptionsResource?.data == boardSubscriptionsResource.data
                } ?: BoardSubscriptions(spaceId, boardId, boardSubscriptionsResource)
                if (boardSubscriptionsFlow.compareAndSet(oldValue, newValue)) break
            }
        }
        // A null state maps to Loading, and the returned flow keeps tracking the shared state
        // after this call.
        return boardSubscriptionsFlow.map { it?.subscriptionsResource ?: Resource.Loading() }
    }

    /**
     * Like the other write operations here, the returned flow is cold: nothing reaches the server
     * until it is collected, and each collection sends the request again. It emits Loading, then
     * the API result. The created group is added to the local board only on a Success with data.
     */
    suspend fun createItemGroup(
        spaceId: Long,
        boardId: Long,
        itemGroupCreateReq: ItemGroupCreateReq
    ): Flow<Resource<ItemGroup>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.createItemGroup(spaceId, boardId, itemGroupCreateReq)
            }
            if( result is Resource.Success && result.data != null ) {
                localBoardDataSource.addCreatedItemGroup(spaceId, boardId, result.data)
            }
            emit(result)
        }
    }

    suspend fun updateBoardViewConfiguration(
        spaceId: Long,
        boardId: Long,
        viewId: Long,
        boardViewConfiguration: BoardViewConfiguration
    ): Flow<Resource<BoardView>> {
        return flow {
            emit(Resource.Loading())
            // The update is handed to UpdateBoardViewConfigurationFlow, which is invoked with this
            // flow's collector. Any emissions after Loading therefore come from that object, not
            // from this function.
            UpdateBoardViewConfigurationFlow(boardViewConfiguration, this@BoardRepository, spaceId, boardId, viewId)(this)
        }
    }

    /**
     * Follows the usual sequence of Loading, request, store and emit. The request goes through
     * UpdateBoardViewColumnsConfigurationResult, and a Success with data replaces stored view
     * viewId through updateBoardView.
     */
    suspend fun updateBoardViewColumnsConfiguration(
        spaceId: Long,
        boardId: Long,
        viewId: Long,
        boardViewColumnsConfiguration: ColumnsConfigurationUpdateRequest
    ): Flow<Resource<BoardView>> {
        return flow {
            emit(Resource.Loading())
            val result =
                doApiBackgroundWork {
                    UpdateBoardViewColumnsConfigurationResult(this@BoardRepository, spaceId, boardId, viewId, boardViewColumnsConfiguration)()
                }
            if( result is Resource.Success && result.data != null ) {
                localBoardDataSource.updateBoardView(spaceId, boardId, viewId, result.data)
            }
            emit(result)
        }
    }

    /**
     * Same sequence as the columns update, with the request built by UpdateBoardViewTitleResult;
     * the view the server returns replaces the stored one.
     */
    suspend fun updateBoardViewTitle(
        spaceId: Long,
        boardId: Long,
        viewId: Long,
        boardViewTitle: BoardViewTitleUpdateRequest
    ): Flow<Resource<BoardView>> {
        return flow {
            emit(Resource.Loading())
            val result =
                doApiBackgroundWork {
                    UpdateBoardViewTitleResult(this@BoardRepository, spaceId, boardId, viewId, boardViewTitle)()
                }
            if( result is Resource.Success && result.data != null ) {
                localBoardDataSource.updateBoardView(spaceId, boardId, viewId, result.data)
            }
            emit(result)
        }
    }

    /**
     * The result type is Unit, yet the local default view changes only on a Success whose data is
     * non-null. An Error, or a Success with null data, leaves local state alone.
     */
    suspend fun setDefaultBoardView(spaceId: Long, boardId: Long, viewId: Long): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.setDefaultBoardView(spaceId, boardId, viewId)
            }
            if( result is Resource.Success && result.data != null ) {
                localBoardDataSource.setDefaultBoardView(spaceId, boardId, viewId)
            }
            emit(result)
        }
    }

    /**
     * Creates the attribute on the server through createItemAttributeResult. On a Success carrying
     * an attribute, it adds that attribute to the local board for the same space and board.
     */
    suspend fun createItemAttribute(spaceId: Long, boardId: Long, itemAttributeCreateReq: ItemAttributeCreateReq): Flow<Resource<ItemAttribute>> {
        return flow {

            emit(Resource.Loading())

            val result = doApiBackgroundWork { createItemAttributeResult(spaceId, boardId, itemAttributeCreateReq) }

            if(result is Resource.Success){
                result.data?.let { attr ->
                    localBoardDataSource.addNewAttribute(spaceId, boardId, attr)
                }
            }
            emit(result)
        }
    }

    /**
     * The server call is addressed by itemAttributeKey, while the local delete uses
     * itemAttributeId, so callers must pass both identifiers of the same attribute. The local side
     * reuses the websocket delete handler with only itemAttributeId set, so local state changes as
     * it does when the server pushes the deletion.
     */
    suspend fun deleteItemAttribute(spaceId: Long, boardId: Long, itemAttributeKey: String, itemAttributeId: Long): Flow<Resource<Unit>> {
        return flow {

            emit(Resource.Loading())

            val result = doApiBackgroundWork(deleteItemAttributeResult(spaceId, boardId, itemAttributeKey))

            if(result is Resource.Success){
                localBoardDataSource.wsBoardItemAttributeDelete(BoardItemAttributeDelete(itemAttributeId = itemAttributeId))
            }

            emit(result)
        }
    }

    /**
     * Duplicates attribute itemAttributeKey, with or without its values. On success, the new
     * attribute is fed into wsBoardItemAttributeCreate as if the server had pushed it, with
     * duplicationInfo naming the source key and conversionInfo null. That path also hands the
     * local source the refetch callback defined in wsBoardItemAttributeCreate.
     */
    suspend fun duplicateItemAttribute(spaceId: Long, boardId: Long, itemAttributeKey: String, duplicateValues: Boolean): Flow<Resource<ItemAttribute>> {
        return flow {

            emit(Resource.Loading())

            val result = doApiBackgroundWork(duplicateItemAttributeResult(spaceId, boardId, itemAttributeKey, duplicateValues))

            if(result is Resource.Success){
                result.data?.let {
                    wsBoardItemAttributeCreate(
                        BoardItemAttributeCreate(
                            itemAttribute = it,
                            conversionInfo = null,
                            duplicationInfo = DuplicationInfoInfo(
                                withValues = duplicateValues,
                                duplicateOf = itemAttributeKey
                            )
                        )
                    )
                }
            }

            emit(result)
        }
    }

    /**
     * On a Success with data, the returned attribute replaces the stored one through
     * updateAttribute. Patching below differs only in the request sent.
     */
    suspend fun configureItemAttribute(spaceId: Long, boardId: Long, itemAttributeKey: String, itemAttributeConfigReq: ItemAttributeConfigurationRequest): Flow<Resource<ItemAttribute>> {
        return flow {

            emit(Resource.Loading())

            val result = doApiBackgroundWork { configureItemAttributeResult(spaceId, boardId, itemAttributeKey, itemAttributeConfigReq) }

            if(result is Resource.Success){
                result.data?.let { attr ->
                    localBoardDataSource.updateAttribute(spaceId, boardId, attr)
                }
            }

            emit(result)
        }
    }

    suspend fun patchItemAttribute(spaceId: Long, boardId: Long, itemAttributeKey: String, itemAttributePatchReq: ItemAttributePatchReq): Flow<Resource<ItemAttribute>> {
        return flow {

            emit(Resource.Loading())

            // The API takes a list of patch requests. This sends a one-element list and stores the
            // single attribute the server returns.
            val result = doApiBackgroundWork { apiInterface.patchItemAttribute(spaceId, boardId, itemAttributeKey, listOf(itemAttributePatchReq)) }

            if(result is Resource.Success){
                result.data?.let { attr ->
                    localBoardDataSource.updateAttribute(spaceId, boardId, attr)
                }
            }

            emit(result)
        }
    }

    // Flow-based operations that change a board's preferences, settings, title, type
    // and permission, and then store the server response in the local data sources.
    suspend fun setBoardUserPreferences(
        spaceId: Long,
        boardId: Long,
        boardUserPreferencesRequest: BoardUserPreferencesRequest,
    ): Flow<Resource<BoardUserPreferencesResponse>> = flow {
        // Loading is emitted before the request so collectors can show progress. The preferences
        // stored locally are the ones in the response, not the ones in the request.
        emit(Resource.Loading())
        val resource = doApiBackgroundWork {
            SetBoardUserPreferencesResult(
                this@BoardRepository,
                spaceId = spaceId,
                boardId = boardId,
                boardUserPreferencesRequest = boardUserPreferencesRequest,
            )()
        }
        if (resource is Resource.Success && resource.data != null) {
            localBoardDataSource.setBoardUserPreferences(spaceId, boardId, resource.data)
        }
        emit(resource)
    }

    /**
     * The server's BoardResponse is stored only in the board source. Favorites, recents and the
     * space list are not updated here, unlike setBoardTitle and setBoardType.
     */
    suspend fun updateBoard(
        spaceId: Long,
        boardId: Long,
        board: BoardUpdateReq,
    ): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())
        val resource = doApiBackgroundWork {
            UpdateBoardResult(this@BoardRepository, spaceId, boardId, board)()
        }
        if (resource is Resource.Success && resource.data != null) {
            localBoardDataSource.updateBoard(spaceId, boardId, resource.data)
        }
        emit(resource)
    }

    suspend fun setBoardTitle(
        spaceId: Long,
        boardId: Long,
        title: String,
    ): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())
        val resource = doApiBackgroundWork {
            apiInterface.setBoardTitle(spaceId, boardId, BoardTitleReq(title))
        }
        // The title is kept in favorites, recents and the space's board list as well as the open
        // board, so all four sources take the response. Favorites and recents get only the title
        // and kind; the space source gets the whole response.
        if (resource is Resource.Success && resource.data != null) {
            localBoardDataSource.updateBoard(spaceId, boardId, resource.data)
            localFavoriteBoardsLocalDataSource.updateBoard(
                spaceId, boardId,
                resource.data.title, resource.data.kind
            )
            localRecentBoardsDataSource.updateBoard(
                spaceId, boardId,
                resource.data.title, resource.data.kind
            )
            localSpaceDataSource.updateBoard(spaceId, boardId, resource.data)
        }
        emit(resource)
    }

    /**
     * Performs the same four-way local update as setBoardTitle, because favorites and recents keep
     * the kind alongside the title.
     */
    suspend fun setBoardType(
        spaceId: Long,
        boardId: Long,
        boardKind: BoardKind,
    ): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())
        val resource = doApiBackgroundWork {
            apiInterface.setBoardType(spaceId, boardId, boardKind)
        }
        if (resource is Resource.Success && resource.data != null) {
            localBoardDataSource.updateBoard(spaceId, boardId, resource.data)
            localFavoriteBoardsLocalDataSource.updateBoard(
                spaceId, boardId,
                resource.data.title, resource.data.kind
            )
            localRecentBoardsDataSource.updateBoard(
                spaceId, boardId,
                resource.data.title, resource.data.kind
            )
            localSpaceDataSource.updateBoard(spaceId, boardId, resource.data)
        }
        emit(resource)
    }

    /**
     * The new permission is stored in the board source alone, through the returned BoardResponse.
     */
    suspend fun setBoardPermission(
        spaceId: Long,
        boardId: Long,
        boardPermission: BoardEditPermissionMode,
    ): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())
        val resource = doApiBackgroundWork {
            apiInterface.setBoardPermission(spaceId, boardId, boardPermission)
        }
        if (resource is Resource.Success && resource.data != null) {
            localBoardDataSource.updateBoard(spaceId, boardId, resource.data)
        }
        emit(resource)
    }

    // Board and item group operations: each flow emits a loading state, calls the API in the
    // background, updates the local data on success and then emits the result.
    suspend fun deleteBoard(
        spaceId: Long,
        boardId: Long,
        folderId: Long?
    ): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.Loading())
            val boardDataRes = doApiBackgroundWork {
                deleteBoardResult(
                    spaceId = spaceId,
                    boardId = boardId
                )
            }
            // A Success with non-null data is required even though the type is Unit. The board is
            // flagged in the board source rather than removed from it, and only the space source
            // drops it, given folderId exactly as the caller passed it.
            if (boardDataRes is Resource.Success && boardDataRes.data != null) {
                //set isArchivedDeleted to true
                localBoardDataSource.updateArchivedDeleted(
                    spaceId = spaceId,
                    boardId = boardId,
                    isArchivedDeleted = true
                )
                //remove the board from the folder or space
                localSpaceDataSource.removeBoard(
                    spaceId = spaceId,
                    boardId = boardId,
                    folderId = folderId
                )
            }
            emit(boardDataRes)
        }
    }

    suspend fun archiveBoard(
        spaceId: Long,
        boardId: Long,
        folderId: Long?
    ): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.Loading())
            val archiveBoardRes = doApiBackgroundWork {
                archiveBoardResult(
                    spaceId = spaceId,
                    boardId = boardId
                )
            }
            // On success, the local effect matches deleteBoard: the same archived-deleted flag and
            // the same removal from the space source. Local state alone therefore cannot tell an
            // archived board from a deleted one.
            if (archiveBoardRes is Resource.Success && archiveBoardRes.data != null) {
                //set isArchivedDeleted to true
                localBoardDataSource.updateArchivedDeleted(
                    spaceId = spaceId,
                    boardId = boardId,
                    isArchivedDeleted = true
                )
                //remove board from folder or space
                localSpaceDataSource.removeBoard(
                    spaceId = spaceId,
                    boardId = boardId,
                    folderId = folderId
                )
            }
            emit(archiveBoardRes)
        }
    }

    /**
     * The restored board's full response is written back to the board source. The space, favorites
     * and recents lists are left as they are here.
     */
    suspend fun restoreBoard(
        spaceId: Long,
        boardId: Long
    ): Flow<Resource<BoardResponse>> {
        return flow {
            emit(Resource.Loading())
            val restoreBoardRes = doApiBackgroundWork {
                apiInterface.restoreBoard(
                    spaceId = spaceId,
                    boardId = boardId
                )
            }
            if (restoreBoardRes is Resource.Success && restoreBoardRes.data != null) {
                localBoardDataSource.updateBoard(
                    spaceId = spaceId,
                    boardId = boardId,
                    newData = restoreBoardRes.data
                )
            }
            emit(restoreBoardRes)
        }
    }

    /**
     * Renaming works from the cached board: the group must be present in the local board for
     * spaceId and boardId. The update request is built from the group's stored fields with only
     * the title changed.
     */
    suspend fun renameItemGroup(
        spaceId: Long,
        boardId: Long,
        itemGroupId: Long,
        groupName: String
    ): Flow<Resource<ItemGroup>> {
        return flow {
            emit(Resource.Loading())
            val boardLocalData = localBoardDataSource.getBoard(spaceId, boardId)
            val itemGroupLocalData = boardLocalData?.itemGroups?.find { it.id == itemGroupId }
            // If no cached group is found, no request is sent: the flow emits a bare Error after
            // Loading and ends.
            if (itemGroupLocalData == null) {
                emit(Resource.Error())
                return@flow
            }
            // convert turns the copied ItemGroup into an ItemGroupUpdateReq. If the conversion
            // returns null, the !! throws inside the flow, and the collector gets an exception
            // instead of a Resource.
            val itemGroupUpdateReq: ItemGroupUpdateReq =
                itemGroupLocalData.copy(title = groupName).convert(ItemGroupUpdateReq::class.java)!!
            val itemGroupRes = doApiBackgroundWork {
                apiInterface.updateItemGroup(
                    spaceId = spaceId,
                    boardId = boardId,
                    itemGroupId = itemGroupId,
                    itemGroupUpdateReq = itemGroupUpdateReq
                )
            }
            // The server's version of the group, not the copy built locally, is what gets stored.
            if (itemGroupRes is Resource.Success && itemGroupRes.data != null) {
                localBoardDataSource.updateItemGroup(
                    spaceId = spaceId,
                    boardId = boardId,
                    newData = itemGroupRes.data
                )
            }
            emit(itemGroupRes)
        }
    }

    suspend fun archiveItemGroup(
        spaceId: Long,
        boardId: Long,
        itemGroupId: Long
    ): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.Loading())
            val archiveItemRes = doApiBackgroundWork {
                archiveItemGroupResult(
                    spaceId = spaceId,
                    boardId = boardId,
                    itemGroupId = itemGroupId
                )
            }
            // Only Success is checked, not data, because the result is Unit. Archive and delete
            // both end by removing the group from local state the same way.
            if (archiveItemRes is Resource.Success) {
                //remove item group from local database
                localBoardDataSource.removeItemGroup(itemGroupId, spaceId, boardId)
            }
            emit(archiveItemRes)
        }
    }



    /**
     * The return type is inferred from the flow builder. As with archiveItemGroup, a Success alone
     * removes the group locally.
     */
    suspend fun deleteItemGroup(spaceId: Long, boardId: Long, itemGroupId: Long) = flow {
        emit(Resource.Loading())
        val deleteData = doApiBackgroundWork {
            deleteItemGroupResult(
                spaceId, boardId, itemGroupId
            )(this)
        }
        if (deleteData is Resource.Success) {
            localBoardDataSource.removeItemGroup(itemGroupId, spaceId, boardId)
        }
        emit(deleteData)
    }


    /**
     * Uses the same cached-group approach as renameItemGroup, changing the color instead of the
     * title. If the group is not cached, the flow emits Error and sends nothing.
     */
    suspend fun changeColorItemGroup(
        spaceId: Long, boardId: Long, itemGroupId: Long, groupColor: String
    ) = flow {
        emit(Resource.Loading())
        val boardEx = localBoardDataSource.getBoard(spaceId, boardId)

        val itemGroup = boardEx?.itemGroups?.firstOrNull {
            it.id == itemGroupId
        }

        if (itemGroup == null) {
            emit(Resource.Error())
            return@flow
        }

        val updateAttempt = itemGroup.copy(
            color = groupColor
        ).convert(ItemGroupUpdateReq::class.java)!!

        val updateData = doApiBackgroundWork {
            changeColorItemGroupResult(spaceId, boardId, itemGroupId, updateAttempt)
        }

        if (updateData is Resource.Success && updateData.data != null) {
            // The group the server returns is stored, so the local color is whatever the server
            // sent back.
            localBoardDataSource.updateItemGroup(spaceId, boardId, updateData.data!!)
        }

        emit(updateData)

    }

    suspend fun addNewView(
        spaceId: Long, boardId: Long, createBoardViewReq: CreateBoardViewReq
    ) = flow {
        emit(Resource.Loading())
        val createData = doApiBackgroundWork {
            createBoardViewResult(
                spaceId, boardId, createBoardViewReq
            )
        }
        // The view is added locally through createBoardView, using the view the server returns
        // rather than the request.
        if (createData is Resource.Success && createData.data != null) {
            localBoardDataSource.createBoardView(spaceId, boardId, createData.data!!)
        }
        emit(createData)
    }

    suspend fun duplicateBoardView(
        spaceId: Long, boardId: Long, boardViewId: Long
    ) = flow {
        emit(Resource.Loading())
        val duplicateData = doApiBackgroundWork {
            duplicateBoardViewResult(
                spaceId, boardId, boardViewId
            )(this)
        }
        // A duplicated view goes into local state through the same createBoardView call as a newly
        // created one.
        if (duplicateData is Resource.Success && duplicateData.data != null) {
            localBoardDataSource.createBoardView(spaceId, boardId, duplicateData.data!!)
        }
        emit(duplicateData)
    }

    suspend fun deleteBoardView(
        spaceId: Long, boardId: Long, boardViewId: Long
    ) = flow {
        emit(Resource.Loading())
        val deleteData = doApiBackgroundWork {
            deleteBoardViewResult(
                spaceId, boardId, boardViewId
            )(this)
        }
        // A Success alone is enough to delete boardViewId locally.
        if (deleteData is Resource.Success) {
            localBoardDataSource.deleteBoardView(spaceId, boardId, boardViewId)
        }
        emit(deleteData)
    }

    /**
     * Fetches one view and returns the resource directly rather than as a flow. A successful view
     * is stored through createBoardView, the same entry point used for created views.
     */
    suspend fun getBoardView(
        spaceId: Long,
        boardId: Long,
        boardViewId: Long
    ): Resource<BoardView> {
        val res = doApiBackgroundWork {
            apiInterface.getBoardView(spaceId, boardId, boardViewId)
        }

        if (res is Resource.Success && res.data != null) {
            localBoardDataSource.createBoardView(spaceId, boardId, res.data)
        }

        return res
    }

    /**
     * Called only from wsPrivateViewsBecameAvailable. It fetches every view of the board and, on
     * success, hands them to the local source's private-views handler.
     */
    private suspend fun getBoardViews(spaceId: Long, boardId: Long): Resource<List<BoardView>> {
        val res = doApiBackgroundWork {
            apiInterface.getBoardViews(spaceId, boardId)
        }

        if (res is Resource.Success && res.data != null) {
            localBoardDataSource.wsFAPrivateViewsGotAvailable(spaceId, boardId, res.data)
        }

        return res
    }

    suspend fun changeBoardViewVisibility(
        spaceId: Long,
        boardId: Long,
        boardViewId: Long,
        visibility: BoardViewVisibility,
    ): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())

        val res = doApiBackgroundWork {
            apiInterface.changeBoardViewVisibility(
                spaceId,
                boardId,
                boardViewId,
                visibility
            )
        }

        // Local visibility is set from the requested value, not from a response body, and only
        // after the server reports Success.
        if (res is Resource.Success) {
            localBoardDataSource.changeBoardViewVisibility(
                spaceId,
                boardId,
                boardViewId,
                visibility
            )
        }

        emit(res)
    }

    /**
     * Builds a set of the collapsed group ids stored for this user and view. An empty store gives
     * an empty set, and repeated ids collapse into one entry.
     */
    suspend fun getCollapsedGroups(userId: Long, boardViewId: Long): HashSet<Long> {
        return collapsedGroupDao.getCollapsedGroups(userId, boardViewId)
            .map { it.groupId }
            .toHashSet()
    }

    suspend fun saveCollapsedGroups(userId: Long, boardViewId: Long, collapsedGroups: List<Long>) {
        // Each group id becomes one entity holding the user, the view and the group.
        // deleteCollapsedGroups below builds its entities the same way.
        collapsedGroupDao.insertCollapsedGroups(collapsedGroups.map {
            CollapsedGroupEntity(
                userId = userId,
                boardViewId = boardViewId,
                groupId = it
            )
        })
    }

    suspend fun deleteCollapsedGroups(userId: Long, boardViewId: Long, collapsedGroups: List<Long>) {
        collapsedGroupDao.deleteCollapsedGroups(collapsedGroups.map {
            CollapsedGroupEntity(
                userId = userId,
                boardViewId = boardViewId,
                groupId = it
            )
        })
    }

    /**
     * Unlike the write flows, this emits no Loading first. Its single emission is the API result,
     * and nothing is stored locally.
     */
    suspend fun getBoardAutomations(
        workspaceId: Long,
        boardId: Long
    ): Flow<Resource<List<AutomationResp>>> = flow {
        val res = doApiBackgroundWork {
            apiInterface.getBoardAutomations(
                workspaceId,
                boardId
            )
        }
        emit(res)
    }

    /**
     * From here on, the ws handlers apply server-pushed changes to local state. Handlers that
     * launch on Dispatchers.Main return at once and run their update later; the rest call the
     * local source directly on the caller's thread.
     */
    fun wsBoardItemUpdate(itemId: Long, changedProps: WSTaskItemUpdate?) {
        localBoardDataSource.wsItemUpdate(itemId, changedProps)
    }

    fun wsItemCreate(boardItemCreate: BoardItemCreate) {
        localBoardDataSource.wsItemCreate(boardItemCreate.item)
    }

    fun wsItemRestore(boardItemRestore: BoardItemRestore) {
        // Each launch uses a new CoroutineScope that is not tied to any lifecycle, so nothing here
        // cancels the update once it has been started.
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsItemRestore(boardItemRestore.item)
        }
    }

    fun wsBoardItemAttributeUpdate(attributeKey: String, itemId: Long, value: JsonElement?) {
        localBoardDataSource.wsItemValueUpdate(attributeKey, itemId, value)
    }

    fun wsBoardViewDeleted(boardViewDelete: BoardViewDelete) {
        localBoardDataSource.wsBoardViewDelete(boardViewDelete)
    }

    /** Websocket listeners for all board related events **/
    fun wsBoardViewCreated(boardViewCreate: BoardViewCreate) {
        localBoardDataSource.wsBoardViewCreated(boardViewCreate)
    }

    fun wsBoardItemAttributeDelete(boardItemAttributeDelete: BoardItemAttributeDelete) {
        localBoardDataSource.wsBoardItemAttributeDelete(boardItemAttributeDelete)
    }

    fun wsBoardItemAttributeCreate(boardItemAttributeCreate: BoardItemAttributeCreate) {
        // The local source receives a callback that takes boardId and then spaceId. When the
        // source invokes it, WsBoardItemAttributeCreate runs on Dispatchers.IO in a new scope,
        // with the arguments given in spaceId, boardId order.
        localBoardDataSource.wsBoardItemAttributeCreate(boardItemAttributeCreate){ boardId, spaceId ->
            CoroutineScope(Dispatchers.IO).launch {
                WsBoardItemAttributeCreate(this@BoardRepository, spaceId, boardId)()
            }
        }
    }

    fun wsBoardViewUpdate(boardViewUpdate: BoardViewUpdate) {

        // Uses the same callback pattern as attribute create, with the view id as a third argument
        // passed on to WsBoardViewUpdate.
        localBoardDataSource.wsBoardViewUpdate(boardViewUpdate) { boardId, spaceId, viewId ->
            CoroutineScope(Dispatchers.IO).launch {
                WsBoardViewUpdate(this@BoardRepository, spaceId, boardId, viewId)()
            }

        }
    }

    /**
     * Delete, archive and restore events for the board are each applied on the main dispatcher in
     * a new scope.
     */
    fun wsBoardDeleted() {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardDeleted()
        }
    }

    fun wsBoardArchived() {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardArchived()
        }
    }

    fun wsBoardItemGroupCreate(itemGroup: ItemGroup) {
        localBoardDataSource.wsBoardItemGroupCreate(itemGroup)
    }

    fun wsBoardItemGroupRestore(itemGroup: WSItemGroupRestore) {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardItemGroupRestore(itemGroup)
        }
    }

    internal fun wsBoardItemGroupUpdate(boardItemGroupUpdate: BoardItemGroupUpdate) {
        localBoardDataSource.wsBoardItemGroupUpdate(boardItemGroupUpdate)
    }

    fun wsBoardItemGroupDelete(itemGroupId: Long) {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardItemGroupDelete(itemGroupId)
        }
    }

    fun wsBoardItemGroupArchive(itemGroupId: Long) {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardItemGroupArchive(itemGroupId)
        }
    }

    fun wsBoardUpdate(boardUpdate: BoardUpdate) {
        // Two callbacks go to the local source. The first launches WsBoardUpdate on Dispatchers.IO
        // for the given board and space; the second rewrites the title and kind stored in
        // favorites and recents.
        localBoardDataSource.wsBoardUpdate(
            boardUpdate,
            { boardId, spaceId ->
                CoroutineScope(Dispatchers.IO).launch {
                    WsBoardUpdate(this@BoardRepository, spaceId, boardId)()
                }
            },
            { boardId, oldSpaceId, boardResponse ->
                    localFavoriteBoardsLocalDataSource.updateBoard(
                        oldSpaceId,
                        boardId,
                        boardResponse.title,
                        boardResponse.kind
                    )
                    // Favorites and recents are addressed by the oldSpaceId the local source
                    // passes, while the title and kind come from the supplied boardResponse.
                    localRecentBoardsDataSource.updateBoard(
                        oldSpaceId,
                        boardId,
                        boardResponse.title,
                        boardResponse.kind
                    )
            })
    }

    fun wsBoardRestore(board: BoardRestore) {
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsBoardRestore(board)
        }
    }

    /**
     * Checks whether the board can still be fetched under spaceId. Only a Forbidden error counts
     * as lost access and is reported to the local source; other errors, Loading and Success leave
     * state unchanged.
     */
    internal suspend fun isBoardAvailableInNewSpace(spaceId: Long, boardId: Long) {
        val boardResource = doApiBackgroundWork{apiInterface.getBoard(spaceId, boardId)}
        when (boardResource) {
            is Resource.Error -> {
                when (boardResource.errorType) {
                    is ErrorType.ErrorForbidden -> {
                        localBoardDataSource.wsUserBoardAccessLoss(boardId)
                    }
                    else -> {

                    }
                }
            }
            is Resource.Loading -> {}
            is Resource.Success -> {}
        }
    }


    /**
     * These are getters, not stored fields, so each read asks the local source again.
     */
    val itemArchivedFlow get() = localBoardDataSource.wsItemArchived()

    val itemDeletedFlow get() = localBoardDataSource.wsItemDeleted()

    val itemRestoredFlow get() = localBoardDataSource.wsItemRestored()

    val itemMovedFlow get() = localBoardDataSource.wsItemMoved()

    val boardDeletedFlow get() = localBoardDataSource.wsGetBoardDeleted()

    val boardArchivedFlow get() = localBoardDataSource.wsGetBoardArchived()

    val boardRestoredFlow get() = localBoardDataSource.wsGetBoardRestored()

    @JvmName("itemDeletedFlowOf") fun getItemDeletedFlow() = itemDeletedFlow
    @JvmName("itemMovedFlowOf") fun getItemMovedFlow() = itemMovedFlow
    @JvmName("boardDeletedFlowOf") fun getBoardDeletedFlow() = boardDeletedFlow
    @JvmName("boardArchivedFlowOf") fun getBoardArchivedFlow() = boardArchivedFlow
    @JvmName("boardRestoredFlowOf") fun getBoardRestoredFlow() = boardRestoredFlow

    /**
     * isBoardAvailableInNewSpace and wsBoardAccessLost both report through wsUserBoardAccessLoss
     * on the same local source that supplies this flow.
     */
    suspend fun getBoardAccessLossFlow() = localBoardDataSource.wsUserBoardAccessLossFlow()

    suspend fun setItemTerminology(
        spaceId: Long,
        boardId: Long,
        entityName: String,
        childEntityName: String
    ): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())

        // Sends both entity names through SetItemTerminologyResult and stores the returned board
        // in the board source only.
        val apiResource = doApiBackgroundWork {
            SetItemTerminologyResult(this@BoardRepository, spaceId, boardId, entityName, childEntityName)()
        }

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

    /**
     * Multi-delete runs on the main dispatcher in a new scope, while multi-create and multi-update
     * are applied directly on the calling thread.
     */
    fun wsItemMultiDelete(boardItemMultiDelete: BoardItemMultiDelete) {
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
        // The changed ids from the event are passed together with the full user list from the
        // users source. The teams handler below does the same with the teams source.
        localBoardDataSource.wsBoardAllowedUserIdsChange(
            allowedUserIdsChange = boardAllowedUserIdsChange,
            users = localUsersLocalDataSource.getUsers()
        )
    }

    fun wsBoardAllowedTeamsIdsChange(boardAllowedTeamIdsChange: BoardAllowedTeamIdsChange) {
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
        // Both the open board's space id and that space's kind must be known. If either is null,
        // the new user is not added to the board's local state.
        localBoardDataSource.getBoardSpaceId()?.let { spaceId ->
            val spaceKind = localSpaceDataSource.getSpaceKind(spaceId)
            spaceKind?.let { localBoardDataSource.wsWorkspaceUserCreate(user, it) }
        }
    }

    fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS) =
        localBoardDataSource.wsWorkspaceUserUpdate(userId, changedProps)

    fun wsWorkspaceTeamCreate(team: Team) {
        // Applies the same space-kind gate as wsWorkspaceUserCreate before adding the team.
        localBoardDataSource.getBoardSpaceId()?.let { spaceId ->
            val spaceKind = localSpaceDataSource.getSpaceKind(spaceId)
            spaceKind?.let { localBoardDataSource.wsWorkspaceTeamCreate(team, it) }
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
        CoroutineScope(Dispatchers.Main).launch {
            // Reads the open board's ids from the local source. If either is null, the event does
            // nothing; otherwise all views are fetched again and handed over by getBoardViews.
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
        // Unlike isBoardAvailableInNewSpace, this reports the loss at once, without asking the
        // server, on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            localBoardDataSource.wsUserBoardAccessLoss(
                boardId = boardId
            )
        }
    }

    /**
     * Forwards the deleted space id to the local source; nothing is fetched here.
     */
    fun wsWorkspaceSpaceDeleted(spaceId: Long) =
        localBoardDataSource.wsSpaceDeleted(spaceId)

}
