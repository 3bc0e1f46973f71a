/*
 * Drives a table preview of the subitems under one parent item on a board. `observeBoardFlow`
 * combines seven repository flows. Once every one of them has succeeded and the task matches
 * `itemId`, a board job rebuilds authorization, option flags and the subitem list, then
 * `handleBoardUpdate` writes the adapted table into `tableFlow`. Search runs through `searchBoard`
 * after a pause, and can bring back the scroll offset from before the search began. The board job
 * writes the mutable fields for board, item, group, subitems and authorizer, and the search and
 * subitem-fetch paths read them later, so those paths do nothing until the first board job has
 * run.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.ui.board.GroupOptionsValidator
import com.valvivik.android.ui.board.ItemOptionsValidator
import com.valvivik.android.ui.board.table_view.TableViewModel
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.SubitemHandlingHelper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * Navigation arguments come from `SavedStateHandle`. The numeric ones use `!!`, so a missing
 * spaceId, boardId, viewId or itemId throws while the view model is being built.
 */
class SubitemsPreviewTableViewModel
    @Inject
    constructor(
        private val boardRepository: BoardRepository,
        private val itemRepository: ItemRepository,
        private val usersRepository: UsersRepository,
        private val teamsRepository: TeamsRepository,
        private val workspaceRepository: WorkspaceRepository,
        internal val savedStateHandle: SavedStateHandle,
        internal val preferences: Preferences,
    ) : BaseViewModel() {
        // Holds the pending search, so that each new call to `searchBoard` cancels the earlier one
        // before its 500 ms delay ends.
        private var searchJob: Job? = null
        // Holds the latest board-processing job. The next combined emission cancels and joins it
        // before it starts its own work.
        private var boardUpdateJob: Job? = null

        // Holds the board snapshot last applied. Filter-change detection compares against it, and
        // search and subitem refreshes rebuild the table from it.
        private var boardWithExcludedItems: BoardWithExcludedItems? = null
        // Holds the scroll offset saved when a search starts from an empty query. -1 means no
        // offset is saved.
        private var restoreOffset = -1

        // Stays null until the board job or `getSubitemsForItem` fills it. `handleBoardUpdate`
        // treats null as an empty list.
        internal var subItems: List<TaskItem>? = null
        internal var boardAuthorizer: BoardAuthorizer? = null
        internal var authUser: User? = null
        internal var item: TaskItem? = null
        internal var group: ItemGroup? = null

        // This is a `var` because the board job adopts the board's own spaceId when it differs
        // from the argument, and writes that value back into `savedStateHandle`.
        internal var spaceId: Long = savedStateHandle.get<Number>("spaceId")!!.toLong()
        private val boardId: Long = savedStateHandle.get<Number>("boardId")!!.toLong()
        val viewId: Long =
            savedStateHandle.get<Number>("viewId")!!.toLong()
        val itemId: Long = savedStateHandle.get<Number>("itemId")!!.toLong()
        // A missing query becomes empty, and `init` then shows the search view iconified.
        val searchQuery: String = savedStateHandle.get<String>("searchQuery") ?: ""

        // Holds the adapted table data plus the update list and the sort flag for the fragment.
        // Only `handleBoardUpdate` replaces it.
        private val _tableFlow = MutableStateFlow(TableSubitemsData())
        val tableFlow = _tableFlow.asStateFlow()

        // Holds UI state such as errorType, isRefreshing and the option flags. The board job,
        // `refreshBoard` and the attribute-update observer write it.
        internal val _stateFlow = MutableStateFlow(SubitemsPreviewTableFragmentState())
        val stateFlow = _stateFlow.asStateFlow()

        // Holds the search view's query, iconified flag and restore data. `handleBoardUpdate` also
        // reads the query from here when no explicit query is passed.
        private val _searchViewStateFlow = MutableStateFlow(TableViewModel.SearchViewState())
        val searchViewState: StateFlow<TableViewModel.SearchViewState> =
            _searchViewStateFlow.asStateFlow()

        private val _statusDeletedEventFlow = MutableSharedFlow<Boolean>()
        val statusDeletedEventFlow = _statusDeletedEventFlow

        // Starts at the zoom stored in preferences. `saveTableZoom` writes a new value back.
        val tableDataProvider =
            TableSubitemsLayoutDataProviderImpl().apply {
                scaleFactor = preferences.tableZoom
            }

        // Comes from the workspace info on each board job, and falls back to false when that info
        // has no data.
        internal var showInactiveUsers = false

        // The observers start first. The search state is then seeded from the navigation query, so
        // a non-empty query opens the search view expanded.
        init {
            observeBoardFlow()
            observeItemUpdateFlow()
            _searchViewStateFlow.update {
                it.copy(
                    query = searchQuery,
                    iconified = searchQuery.isEmpty(),
                )
            }
        }

        // Only errors matter here. A failed attribute update copies its errorType into the state,
        // while null emissions, Loading and Success change nothing.
        private fun observeItemUpdateFlow() {
            viewModelScope.launch {
                itemRepository.itemAttributeValueUpdateFlow.onEach {
                    it?.let {
                        when (it.result) {
                            is Resource.Error -> {
                                _stateFlow.update { state ->
                                    state.copy(
                                        errorType = it.result.errorType,
                                    )
                                }
                            }

                            is Resource.Loading -> {}
                            is Resource.Success -> {}
                        }
                    }
                }.launchIn(this)
            }
        }

        // `combine` emits whenever any of the seven flows emits. Work happens only when all seven
        // hold Success and the task's id equals `itemId`.
        private fun observeBoardFlow() {
            viewModelScope.launch {
                combine(
                    itemRepository.taskFlow,
                    usersRepository.getAuthUser(),
                    boardRepository.getBoardSubscriptions(spaceId, boardId),
                    boardRepository.boardWithExcludedItemsFlow,
                    usersRepository.allUsersFlow,
                    teamsRepository.allTeamsFlow,
                    workspaceRepository.workspaceInfoFlow,
                ) { resources ->
                    // positional, in the order of the flows above
                    val itemResp = resources[0] as Resource<TaskItem>
                    // The casts assume each source emits the `Resource` type named here. The users
                    // and teams results are only checked for Loading or Success, so they stay
                    // uncast.
                    val user = resources[1] as Resource<UserWithTeams>
                    val subscriptionResp = resources[2] as Resource<List<Subscription>>
                    val boardResp = resources[3] as Resource<BoardWithExcludedItems?>
                    val allUsersResp = resources[4]
                    val allTeamsResp = resources[5]
                    val workspaceInfo = resources[6] as Resource<WorkspaceInfoResp?>
                    // If any source is still Loading, this emission is dropped and the next one is
                    // awaited.
                    if (itemResp is Resource.Loading || user is Resource.Loading ||
                        subscriptionResp is Resource.Loading || boardResp is Resource.Loading ||
                        allUsersResp is Resource.Loading || allTeamsResp is Resource.Loading ||
                        workspaceInfo is Resource.Loading
                    ) {
                        // Wait
                    } else if (itemResp !is Resource.Success || user !is Resource.Success ||
                        subscriptionResp !is Resource.Success || boardResp !is Resource.Success ||
                        allUsersResp !is Resource.Success || allTeamsResp !is Resource.Success ||
                        workspaceInfo !is Resource.Success ||
                        itemResp.data?.id != itemId
                    ) {
                        // Ignore failed loads and other items
                    } else {
                        // Each emission starts its own job, which cancels and waits for the
                        // earlier one before writing these fields.
                        val previousJob = boardUpdateJob
                        // Runs on the IO dispatcher. A null task, or a task with a different id,
                        // never reaches this point, so `itemResp.data!!` further down cannot be
                        // null.
                        boardUpdateJob = viewModelScope.launch(Dispatchers.IO) {
                            // Joining as well as cancelling guarantees that the earlier job and
                            // its child table builds have finished, so two jobs never write the
                            // shared fields at once.
                            previousJob?.cancelAndJoin()
                            authUser = user.data?.user
                            // The role comes from the access token's userType claim, matched by
                            // enum name. It falls back to the stored user's type when there is no
                            // token, when the claim is null, or when the name matches no
                            // `UserType`.
                            val userType =
                                preferences.accessToken
                                    ?.let {
                                        JWTUtils.decode(it)
                                    }?.userType?.let {
                                        UserType.entries.find { tp -> tp.name == it }
                                    } ?: user.data?.user?.type
                            // A personal subscription whose id equals the user's id wins. Failing
                            // that, the first team subscription whose id is among the user's team
                            // memberships is used. Example: user 5 in team 9, with subscriptions
                            // {team 9, user 5}, gets the user-5 subscription.
                            val subscription =
                                subscriptionResp.data?.firstOrNull { it.team.not() && user.data?.user?.id == it.id }
                                    ?: subscriptionResp.data?.firstOrNull {
                                        it.team && user.data?.teamMemberships?.contains(it.id) == true
                                    }
                            // When the board has no data, the authorizer falls back to a PRIVATE
                            // board with EVERYTHING edit mode.
                            boardAuthorizer = BoardAuthorizer(
                                userType = userType,
                                boardKind = boardResp.data?.board?.kind ?: BoardKind.PRIVATE,
                                boardEditPermissionMode =
                                boardResp.data?.board?.editPermissionsMode
                                    ?: BoardEditPermissionMode.EVERYTHING,
                                boardSubscription = subscription,
                            )
                            showInactiveUsers = workspaceInfo.data?.showInactiveUsers ?: false
                            // A null board payload leaves every field and the state untouched for
                            // this emission.
                            boardResp.data?.let { resp ->
                                if (resp.board.spaceId != spaceId) {
                                    spaceId = resp.board.spaceId
                                    savedStateHandle.set("spaceId", spaceId)
                                }
                                // This must run before `boardWithExcludedItems` is replaced,
                                // because it compares the new filters against the previous
                                // snapshot.
                                val excludedItemsAndGroupsReset =
                                    resetExcludedItemsAndGroupsOnFilterAndSortChanges(resp)
                                boardWithExcludedItems = resp
                                item = itemResp.data

                                // Keeps the previous group when the task's itemGroupId is not
                                // found among the board's groups.
                                group =
                                    resp.board.itemGroups.find { it.id == itemResp.data!!.itemGroupId }
                                        ?: group
                                // Group and item option flags are each computed from the same
                                // authorizer and board status. Only their `enabled` value is kept.
                                val groupOptionsEnabled =
                                    GroupOptionsValidator.evaluateOptions(
                                        boardAuthorizer = boardAuthorizer!!,
                                        boardArchived = resp.board.archived,
                                        boardDeleted = resp.board.deleted,
                                        hasFeatureConflicts = resp.board.hasFeatureConflicts ?: false,
                                    ).enabled
                                val itemOptionsEnabled =
                                    ItemOptionsValidator.evaluateOptions(
                                        boardAuthorizer = boardAuthorizer!!,
                                        boardArchived = resp.board.archived,
                                        boardDeleted = resp.board.deleted,
                                        hasFeatureConflicts = resp.board.hasFeatureConflicts ?: false,
                                    ).enabled
                                // enableAllOptions needs write access, a non-viewer role, a board
                                // that is neither deleted, archived nor in feature conflict, and a
                                // task that is neither deleted nor archived.
                                _stateFlow.update {
                                    it.copy(
                                        enableAllOptions =
                                        boardAuthorizer?.canWrite() == true &&
                                            boardAuthorizer?.isViewer == false &&
                                            resp.board.deleted.not() &&
                                            resp.board.archived.not() &&
                                            resp.board.hasFeatureConflicts != true &&
                                            itemResp.data?.deleted != true &&
                                            itemResp.data?.archived != true,
                                        entityName = resp.board.entityName,
                                        childEntityName = resp.board.childEntityName,
                                        workspaceSlug = preferences.workspaceSlug,
                                        lastGroup = resp.board.itemGroups.size == 1,
                                        groupOptionsEnabled = groupOptionsEnabled,
                                        itemOptionsEnabled = itemOptionsEnabled,
                                    )
                                }
                                // Deleted or archived tasks load their subitems through the
                                // repository instead of the board map. That path calls
                                // `handleBoardUpdate` itself once data arrives.
                                if (itemResp.data?.deleted == true || itemResp.data?.archived == true) {
                                    getSubitemsForItem()
                                } else {
                                    // Reads this task's subitems from a copy made by
                                    // `makeDeepCopy` of the board's grouped map. The result is
                                    // null when the map has no entry for `itemId`.
                                    subItems =
                                        with(SubitemHandlingHelper) {
                                            resp.board.groupedItemsAndSubitems.toMutableMap().makeDeepCopy()
                                        }[itemId]?.subitemsList
                                    item?.also {
                                        // Passing the job's own scope makes the table build a
                                        // child of `boardUpdateJob`. The next emission's
                                        // `cancelAndJoin` then cancels and awaits it as well.
                                        handleBoardUpdate(
                                            board = resp,
                                            parentItem = it,
                                            sortChanged = excludedItemsAndGroupsReset,
                                            scope = this,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }.launchIn(this)
            }
        }

        // Forces a board fetch, because the third argument is true. The spinner flag is cleared on
        // Success or Error, and a Loading result leaves it set.
        fun refreshBoard() {
            viewModelScope.launch(Dispatchers.IO) {
                _stateFlow.update { it.copy(isRefreshing = true) }
                when (val resp = boardRepository.getBoard(spaceId, boardId, true)) {
                    is Resource.Error -> {
                        _stateFlow.update {
                            it.copy(
                                isRefreshing = false,
                                errorType = resp.errorType,
                            )
                        }
                    }

                    is Resource.Loading -> {}
                    is Resource.Success -> {
                        _stateFlow.update { it.copy(isRefreshing = false) }
                    }
                }
            }
        }

        // Restore is flagged only when the query is cleared after an offset was saved. Example: an
        // empty query with restoreOffset 420 gives restore = true and restoreOffset = 420.
        fun saveSearchViewState(
            query: String,
            iconified: Boolean,
        ) {
            _searchViewStateFlow.update {
                it.copy(
                    query = query,
                    iconified = iconified,
                    restore = query.isEmpty() && restoreOffset != -1,
                    restoreOffset = restoreOffset,
                )
            }
        }

        // Rebuilds the table data inside `_tableFlow.update`, so the update list is built against
        // the value currently held. Callers pass a scope whose cancellation should stop the build.
        private fun handleBoardUpdate(
            board: BoardWithExcludedItems,
            parentItem: TaskItem,
            sortChanged: Boolean,
            searchQuery: String? = null,
            scrollToOffset: Int = -1,
            scope: CoroutineScope = viewModelScope,
        ) {
            // Each call starts a separate coroutine on the IO dispatcher, so a caller's own
            // coroutine does not wait for the build to finish.
            scope.launch(Dispatchers.IO) {
                _tableFlow.update {
                    val newData =
                        TableSubitemsDataUtil.adaptSubitemsForTablePreview(
                            data = board,
                            item = parentItem,
                            group = group!!,
                            subitems = subItems ?: emptyList(),
                            boardView = board.board.boardViews.find { view -> view.id == viewId },
                            scrollToOffset = scrollToOffset,
                            query = searchQuery ?: searchViewState.value.query.toString(),
                            includeGroupAndParentItem = true,
                            canEditBoard = boardAuthorizer?.canWrite() == true && board.board.hasFeatureConflicts != true,
                            showInactiveUsers = showInactiveUsers,
                            users = UsersHolder.users,
                            scope = this,
                        )
                    // Cancellation is checked after the heavy adaptation, so a superseded job
                    // throws out of `update` and leaves the flow's value unchanged.
                    ensureActive()
                    // The update list is built from the new data, the current flow value `it`, the
                    // board and the view id.
                    val updateList =
                        TableSubitemsDataUtil.createUpdatesList(
                            newData,
                            it,
                            board,
                            viewId,
                        )
                    // lastUpdate is cleared only after `createUpdatesList` has used the board.
                    board.lastUpdate = null
                    // This second check stops a build that was cancelled during list creation from
                    // being published.
                    ensureActive()
                    newData.copy(
                        sortChanged = sortChanged,
                        tableUpdate = updateList,
                    )
                }
            }
        }

        // Collects the repository's subitem flow. Each Success replaces `subItems` and redraws,
        // but only once both the parent item and a board snapshot exist. Errors and Loading are
        // ignored.
        internal fun getSubitemsForItem() {
            viewModelScope.launch {
                itemRepository.getSubitemsForItem(spaceId, boardId, itemId).onEach { resp ->
                    when (resp) {
                        is Resource.Error -> {
                        }

                        is Resource.Loading -> {
                        }

                        is Resource.Success -> {
                            subItems = resp.data
                            item?.also { parentItemTemp ->
                                boardWithExcludedItems?.also {
                                    handleBoardUpdate(it, parentItemTemp, false)
                                }
                            }
                        }
                    }
                }.collect()
            }
        }

        // Stores the zoom in preferences. `tableDataProvider` reads it as its scale factor the
        // next time the view model is created.
        fun saveTableZoom(zoom: Float) {
            viewModelScope.launch {
                preferences.tableZoom = zoom
            }
        }

        // Compares only the current view's filters between the previous snapshot and the new
        // board. On a difference it empties both exclusion sets. Example: on the first emission
        // the previous snapshot is null, so a view with non-null filters returns true. The result
        // is passed on as `sortChanged`.
        private fun resetExcludedItemsAndGroupsOnFilterAndSortChanges(data: BoardWithExcludedItems): Boolean {
            var result = false
            if (boardWithExcludedItems?.board?.boardViews?.find { view -> view.id == viewId }?.config?.filters !=
                data.board.boardViews.find { it.id == viewId }?.config?.filters
            ) {
                result = true
                data.excludedItemsIds = setOf<Long>()
                data.excludedGroupIds = setOf<Long>()
            }
            return result
        }

        // Forgets the saved offset and publishes restore = false, so the offset is applied only
        // once.
        private fun clearSearchRestore() {
            restoreOffset = -1
            _searchViewStateFlow.update {
                it.copy(
                    restore = false,
                    restoreOffset = restoreOffset,
                )
            }
        }

        // Starting from an empty query, the first typed character saves the current scroll
        // position. Example: scrolled to 420, typing "a" sets restoreOffset = 420. Clearing the
        // query later scrolls back to 420 once.
        fun searchBoard(
            query: String,
            scrollOffset: Int,
        ) {
            if (searchViewState.value.query.isEmpty() && query.length == 1) {
                restoreOffset = scrollOffset
            }
            // Cancelling before relaunching debounces input, so only a query left unchanged for
            // 500 ms gets a rebuild.
            searchJob?.cancel()
            searchJob =
                viewModelScope.launch(Dispatchers.IO) {
                    // The old query is read before the delay, so it is compared with the state as
                    // it was when this call was made.
                    val oldQuery = searchViewState.value.query
                    delay(500)
                    // Every search clears both exclusion sets on the current snapshot. With no
                    // snapshot yet, nothing happens.
                    boardWithExcludedItems?.apply {
                        excludedItemsIds = setOf<Long>()
                        excludedGroupIds = setOf<Long>()
                        // The offset is 0 for a new non-empty query, so the table scrolls to the
                        // top. It is the saved offset for a cleared query that has one. Otherwise
                        // it is -1, meaning no scroll.
                        val offset =
                            if (oldQuery != query && query.isNotEmpty()) {
                                0
                            } else if (query.isEmpty() && restoreOffset != -1) {
                                restoreOffset.also {
                                    clearSearchRestore()
                                }
                            } else {
                                -1
                            }
                        item?.also {
                            // The scope is the search job itself, so a newer keystroke also
                            // cancels a table build still in progress.
                            handleBoardUpdate(
                                board = this@apply,
                                parentItem = it,
                                sortChanged = false,
                                searchQuery = query,
                                scrollToOffset = offset,
                                scope = this@launch,
                            )
                        }
                    }
                }
        }

        // Clears the error in the state, so the same errorType is not reported again from the
        // state.
        fun resetStateError() {
            _stateFlow.update {
                it.copy(
                    errorType = null,
                )
            }
        }
    }
