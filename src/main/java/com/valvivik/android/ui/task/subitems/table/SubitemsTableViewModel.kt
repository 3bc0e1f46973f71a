/*
 * Builds the subitems table for one parent item (itemId) on a board view and exposes it through
 * tableFlow, with editability and naming state in stateFlow. Seven repository flows are combined,
 * and an emission is processed only when all of them are Success and the task's id matches itemId.
 * Each accepted emission starts an IO job that cancels and joins the previous one. The job then
 * refreshes the shared fields (authorizer, item, group, view, subItems) that handleBoardUpdate
 * later reads to build the table and diff it against the previous one. Errors from attribute
 * updates are stored in stateFlow until resetStateError clears them.
 */
package com.valvivik.android.ui.task.subitems.table

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.ui.board.ItemOptionsValidator
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsData
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsDataUtil
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.SubitemHandlingHelper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class SubitemsTableViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    private val workspaceRepository: WorkspaceRepository,
    private val savedStateHandle: SavedStateHandle,
    private val preferences: Preferences,
) : BaseViewModel() {

    /**
     * A var because the board can report a different space; the new value is written back to
     * savedStateHandle so later repository calls and a recreated ViewModel use it. Each of these
     * four arguments must be present, or `!!` throws during construction.
     */
    private var spaceId = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId = savedStateHandle.get<Number>("boardId")!!.toLong()
    val viewId = savedStateHandle.get<Number>("viewId")!!.toLong()
    /**
     * Emissions of taskFlow whose id differs from this value are ignored by the combine.
     */
    val itemId = savedStateHandle.get<Number>("itemId")!!.toLong()

    private var item: TaskItem? = null
    private var showInactiveUsers: Boolean = false
    private var boardWithExcludedItems: BoardWithExcludedItems? = null
    private var group: ItemGroup? = null
    private var boardView: BoardView? = null
    private var authUser: User? = null
    private var boardAuthorizer: BoardAuthorizer? = null
    private var subItems: List<TaskItem>? = null
    /**
     * Holds the latest board-processing job so the next emission can cancel it and wait for it
     * before writing the shared fields.
     */
    private var boardUpdateJob: Job? = null

    private val _tableFlow = MutableStateFlow(TableSubitemsData())
    val tableFlow = _tableFlow.asStateFlow()

    private val _stateFlow = MutableStateFlow(SubitemsTableFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    private val _statusDeletedEventFlow = MutableSharedFlow<Boolean>()
    val statusDeletedEventFlow = _statusDeletedEventFlow

    /**
     * The provider starts at the stored zoom, and saveTableZoom writes new values back to the same
     * preference.
     */
    val tableDataProvider = TableSubitemsLayoutDataProviderImpl().apply {
        this.scaleFactor = preferences.tableZoom
    }

    /**
     * Both collectors start at construction on viewModelScope and run until the ViewModel is
     * cleared.
     */
    init {
        observeBoardFlow()
        observeItemUpdateFlow()
    }

    private fun observeItemUpdateFlow() {
        viewModelScope.launch {
            itemRepository.itemAttributeValueUpdateFlow
                .onEach { status ->
                    status?.let {
                        // Only errors change the state. The errorType stays set until
                        // resetStateError is called, and Loading and Success leave the state
                        // unchanged.
                        if (it.result is Resource.Error) {
                            _stateFlow.update { state -> state.copy(errorType = it.result.errorType) }
                        } else if (it.result is Resource.Loading || it.result is Resource.Success) {
                        }
                    }
                }.launchIn(this)
        }
    }

    private fun observeBoardFlow() {
        viewModelScope.launch {
            // Rebuild authorization and table state once every source has loaded for this item
            combine(
                itemRepository.taskFlow,
                usersRepository.getAuthUser(),
                boardRepository.getBoardSubscriptions(spaceId, boardId),
                boardRepository.boardWithExcludedItemsFlow,
                usersRepository.allUsersFlow,
                teamsRepository.allTeamsFlow,
                workspaceRepository.workspaceInfoFlow,
            ) { array ->
                val itemResource = array[0] as Resource<TaskItem>
                val userResource = array[1] as Resource<UserWithTeams>
                val subsResource = array[2] as Resource<List<Subscription>>
                val boardResource = array[3] as Resource<BoardWithExcludedItems>
                val usersRes = array[4] as Resource<List<User>>
                val teamsResource = array[5] as Resource<List<Team>>
                val infoResource = array[6] as Resource<WorkspaceInfoResp>
                // If any source is still loading, the emission is dropped and the previous table
                // stays. If one source is Error while none is Loading, neither branch matches, so
                // nothing is rebuilt either.
                if (itemResource is Resource.Loading || userResource is Resource.Loading ||
                    subsResource is Resource.Loading || boardResource is Resource.Loading ||
                    usersRes is Resource.Loading || teamsResource is Resource.Loading ||
                    infoResource is Resource.Loading
                ) return@combine
                if (itemResource is Resource.Success && userResource is Resource.Success &&
                    subsResource is Resource.Success && boardResource is Resource.Success &&
                    usersRes is Resource.Success && teamsResource is Resource.Success &&
                    infoResource is Resource.Success
                ) {
                    if (itemResource.data?.id != itemId) {
                        return@combine
                    }
                    // Runs on the IO dispatcher so the auth, subscription and table work stays off
                    // the combine collector. Each emission starts its own job, which cancels and
                    // waits for the earlier one before writing these fields.
                    val previousJob = boardUpdateJob
                    // Launching a new job and then joining the old one inside it keeps field
                    // writes from overlapping. If several emissions arrive quickly, only the last
                    // job runs past its cancelAndJoin.
                    boardUpdateJob = viewModelScope.launch(Dispatchers.IO) {
                        previousJob?.cancelAndJoin()
                        authUser = userResource.data?.user
                        // The user type comes from the access token's claim, matched against the
                        // UserType entry names. If there is no token, decoding fails, or no name
                        // matches, the type from the user record is used instead.
                        var type = preferences.accessToken?.let {
                            JWTUtils.decode(it)?.userType
                        }?.let {
                            UserType.entries.firstOrNull { type -> type.name == it }
                        }
                        if (type == null) {
                            type = userResource.data?.user?.type
                        }
                        // A direct subscription (not a team, id equal to the user's id) wins.
                        // Otherwise the first team subscription whose id is among the user's team
                        // memberships is used, and if neither exists the authorizer gets null.
                        val subscription = subsResource.data?.firstOrNull {
                            !it.team && it.id == userResource.data?.user?.id
                        } ?: subsResource.data?.firstOrNull { subscription ->
                            subscription.team &&
                                (userResource.data?.teamMemberships?.any { it == subscription.id } ?: false)
                        }
                        // If the board lacks a kind or edit mode, the authorizer falls back to
                        // PRIVATE and EVERYTHING.
                        boardAuthorizer =
                            BoardAuthorizer(
                                type,
                                boardResource.data?.board?.kind ?: BoardKind.PRIVATE,
                                boardResource.data?.board?.editPermissionsMode
                                    ?: BoardEditPermissionMode.EVERYTHING,
                                subscription
                            )

                        showInactiveUsers = infoResource.data?.showInactiveUsers ?: false

                        boardResource.data?.let { board ->
                            val spaceIdNew = board.board.spaceId
                            if (spaceIdNew != spaceId) {
                                spaceId = spaceIdNew
                                savedStateHandle["spaceId"] = spaceIdNew
                            }
                            // This must run before boardWithExcludedItems is replaced below,
                            // because it compares the stored board's filters with the incoming
                            // ones.
                            val boardUpdate = resetExcludedItemsAndGroupsOnFilterAndSortChanges(board)

                            boardWithExcludedItems = board
                            item = itemResource.data
                            // If the group or view is not found on the new board, the previously
                            // known one is kept. handleBoardUpdate requires group to be non-null.
                            group = board.board.itemGroups.firstOrNull { it.id == itemResource.data!!.itemGroupId } ?: group
                            boardView = board.board.boardViews.firstOrNull { it.id == viewId } ?: boardView
                            val canCreate = ItemOptionsValidator.evaluateOptions(
                                boardAuthorizer!!,
                                board.board.archived,
                                board.board.deleted,
                                board.board.hasFeatureConflicts ?: false,
                            ).enabled
                            // The item is editable only if the user is a non-viewer who can write,
                            // the board is not deleted, archived or in feature conflict, and the
                            // item is not deleted or archived. A null hasFeatureConflicts counts
                            // as no conflict.
                            _stateFlow.update { state ->
                                boardAuthorizer?.let { authorizer ->
                                    state.copy(
                                        isEditable = (!authorizer.isViewer && authorizer.canWrite())
                                                && !board.board.deleted && !board.board.archived &&
                                                board.board.hasFeatureConflicts != true &&
                                                !itemResource.data!!.deleted && !itemResource.data!!.archived,
                                        entityName = board.board.entityName,
                                        childEntityName = board.board.childEntityName,
                                        workspaceSlug = preferences.workspaceSlug,
                                        itemOptionsEnabled = canCreate,
                                    )
                                } ?: state
                            }
                            // For a live item, subitems come from a deep copy of the board's
                            // grouped map entry for itemId. If that entry is missing, subItems
                            // becomes null, which handleBoardUpdate treats as an empty list.
                            if (!itemResource.data!!.deleted && !itemResource.data!!.archived) {
                                val subItem = with(SubitemHandlingHelper) {
                                    board.board.groupedItemsAndSubitems.toMutableMap().makeDeepCopy()
                                }[itemId] as ItemWithSubitems?
                                subItems = subItem?.subitemsList
                                // Passing this job's scope makes the table build a child of the
                                // board job, so cancelling the job also stops an outdated build.
                                item?.let { item ->
                                    handleBoardUpdate(board, item, boardUpdate, scope = this)
                                }
                            } else {
                                // A deleted or archived item has its subitems loaded from the
                                // repository instead, and that path rebuilds the table with
                                // sortChanged set to false.
                                getSubitemsForItem()
                            }
                        }

                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Builds fresh table data from the board, parent item, stored group and subItems, then diffs
     * it against the current tableFlow value. A scrollToOffset of -1 is the default used by every
     * caller here.
     */
    private fun handleBoardUpdate(
        board: BoardWithExcludedItems,
        parentItem: TaskItem,
        sortChanged: Boolean,
        scrollToOffset: Int = -1,
        scope: CoroutineScope = viewModelScope
    ) {
        scope.launch(Dispatchers.IO) {
            // MutableStateFlow.update may run this lambda more than once when another writer
            // changes the value concurrently, so the whole build can be repeated.
            _tableFlow.update { oldTableSubItemsData ->
                val newTableSubItemsData = TableSubitemsDataUtil.adaptSubitemsTableForItemFragmentTab(
                    data = board,
                    item = parentItem,
                    group = this@SubitemsTableViewModel.group!!,
                    subitems = subItems ?: emptyList(),
                    scrollToOffset = scrollToOffset,
                    canEditBoard = boardAuthorizer?.canWrite() == true &&
                            board.board.hasFeatureConflicts != true,
                    showInactiveUsers = showInactiveUsers,
                    users = UsersHolder.users,
                    scope = this,
                )
                // Throws CancellationException if the owning job was cancelled while the data was
                // built, so a superseded rebuild never writes its result.
                ensureActive()

                val update = TableSubitemsDataUtil.createUpdatesList(
                    newTableSubItemsData,
                    oldTableSubItemsData,
                    board,
                    viewId
                )

                // lastUpdate is reset on the board object once the update list has been built from
                // it.
                board.lastUpdate = null

                ensureActive()
                // The published value carries the new rows plus the diff, so observers can apply
                // incremental changes, and it records whether the filters changed.
                newTableSubItemsData.copy(
                    sortChanged = sortChanged,
                    tableUpdate = update
                )
            }

        }
    }

    private fun getSubitemsForItem() {
        viewModelScope.launch {
            // This collector keeps running for every emission. Loading and Error are ignored, and
            // each Success replaces subItems and rebuilds the table once an item and a board are
            // known.
            itemRepository.getSubitemsForItem(spaceId, boardId, itemId).collect {
                if (it is Resource.Loading) {
                } else if (it is Resource.Success) {
                    subItems = it.data
                    item?.let { item ->
                        boardWithExcludedItems?.let { board ->
                            handleBoardUpdate(board, item, false)
                        }
                    }
                } else if (it is Resource.Error) {
                }
            }
        }
    }

    fun saveTableZoom(zoom: Float) {
        viewModelScope.launch {
            // The change is persisted only; the tableDataProvider's current scaleFactor is not
            // touched here.
            preferences.tableZoom = zoom
        }
    }

    /**
     * Returns true and clears the excluded item and group sets on the incoming board when this
     * view's filters differ from those of the stored board. On the first emission no board is
     * stored, so oldFilters is null. If the view then has filters, the method returns true and the
     * sets are emptied; if the view has none, it returns false.
     */
    private fun resetExcludedItemsAndGroupsOnFilterAndSortChanges(newBoardWithExcludedItems: BoardWithExcludedItems): Boolean {
        val oldFilters =
            boardWithExcludedItems?.board?.boardViews?.find { it.id == viewId }?.config?.filters
        val newFilters =
            newBoardWithExcludedItems.board.boardViews.find { it.id == viewId }?.config?.filters

        return if (oldFilters != newFilters) {
            newBoardWithExcludedItems.excludedItemsIds = emptySet()
            newBoardWithExcludedItems.excludedGroupIds = emptySet()
            true
        } else {
            false
        }
    }

    /**
     * Called after the UI has consumed an error, so the same errorType is not reported again on
     * later state emissions.
     */
    fun resetStateError() {
        _stateFlow.update { it.copy(errorType = null) }
    }
}
