/*
 * Drives a board's table screen: it reads the space, board and view ids from saved state, combines
 * several repository flows, and once the board and the signed-in user have both loaded, hands them
 * to applyBoardResources. Every table rebuild goes through handleBoardUpdate, which builds a new
 * TableViewData off the main thread with TableDataUtil and publishes it on tableFlow. User actions
 * take one of two paths. Some (create, rename, recolor) call a repository and pass each result to
 * a handle method. Others change the cached boardWithExcludedItems or the collapsed-group set and
 * then rebuild. State shared between calls includes the cached board, boardAuthorizer, authUser,
 * the search view state and restoreOffset.
 */
package com.valvivik.android.ui.board.table_view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.item_group.ItemGroupCreateReq
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.table.TableViewData
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserWithTeams
import kotlin.jvm.internal.Ref
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseErrorState
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.utils.ColorsMapper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

class TableViewModel @Inject constructor(
    internal val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    private val workspaceRepository: WorkspaceRepository,
    internal val preferences: Preferences,
    internal val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * The `!!` reads throw while the ViewModel is constructed if spaceId, boardId or boardViewId
     * is missing from saved state. itemId is optional and falls back to -1L.
     */
    internal var spaceId = savedStateHandle.get<Long>("spaceId")!!
    private val boardId = savedStateHandle.get<Long>("boardId")!!
    val boardViewId = savedStateHandle.get<Long>("boardViewId")!!
    internal var deepLinkedItemId = savedStateHandle.get<Long>("itemId") ?: -1L

    /**
     * handleBoardUpdate mutates the collapsedGroups set held inside this state in place, then
     * replaces the whole state.
     */
    internal val _tableFlow = MutableStateFlow(TableViewData())
    val tableFlow = _tableFlow.asStateFlow()

    internal val _stateFlow = MutableStateFlow(BaseErrorState())
    val stateFlow = _stateFlow.asStateFlow()

    internal val _filtersFlow = MutableStateFlow(false)
    val filtersFlow = _filtersFlow.asStateFlow()

    internal val _applyToSubitemsFiltersFlow = MutableStateFlow(false)
    val applyToSubitemsFiltersFlow = _applyToSubitemsFiltersFlow.asStateFlow()

    internal val _columnVisibilityFlow = MutableStateFlow(false)
    val columnVisibilityFlow = _columnVisibilityFlow.asStateFlow()

    internal val _sortsFlow = MutableStateFlow(false)
    val sortsFlow = _sortsFlow.asStateFlow()

    /**
     * The latest board, which resetExcludedItemsAndGroupsOnFilterAndSortChanges treats as the old
     * version. Actions that rebuild the table do nothing while it is null.
     */
    internal var boardWithExcludedItems: BoardWithExcludedItems? = null

    internal var boardAuthorizer: BoardAuthorizer? = null

    internal var showInactiveUsers = false
    internal var authUser: User? = null
    /**
     * Set by setSwipeToRefreshUsed and consumed once by
     * resetExcludedItemsAndGroupsOnFilterAndSortChanges, which clears exclusions and resets it.
     */
    private var swipeToRefreshUsed = false

    /**
     * The all-groups actions keep the default groupId of -1L. Only CollapseGroup and ExpandGroup
     * carry a real id.
     */
    abstract class GroupAction {
        open val groupId = -1L

        data class CollapseGroup(override val groupId: Long) : GroupAction()
        data class ExpandGroup(override val groupId: Long) : GroupAction()
        object CollapseAllGroups : GroupAction()
        object ExpandAllGroups : GroupAction()
    }

    /**
     * restore and restoreOffset describe the scroll position to return to after a search query is
     * cleared.
     */
    data class SearchViewState(
        val query: CharSequence = "",
        val iconified: Boolean = true,
        val restore: Boolean = false,
        val restoreOffset: Int = -1
    )

    private var searchJob: Job? = null
    private val _searchViewStateFlow = MutableStateFlow(SearchViewState())
    val searchViewState = _searchViewStateFlow.asStateFlow()

    /**
     * The scroll offset captured when the first character is typed into an empty query. -1 means
     * none is stored.
     */
    private var restoreOffset = -1

    /**
     * The scale factor is read from preferences once, here. saveTableZoom persists a new zoom but
     * does not touch this provider.
     */
    val tableDataProvider = TableLayoutDataProviderImpl().also {
        it.scaleFactor = preferences.tableZoom
    }

    init {
        // Runs before the observers below start collecting.
        boardRepository.resetExcludedIdsAndBoardUpdates()
        observeBoardFlow()
        observeItemUpdateFlow()
    }

    fun createNewGroup(groupTitle: String) {
        viewModelScope.launch {
            // Counts each existing group color plus every default color once, then takes the least
            // used. Example: defaults A, B, C and groups colored A, A, B give counts A=3, B=2,
            // C=1, so C is chosen. With no cached board the chain is null and the first default is
            // used.
            val defaultGroupColors = ColorsMapper.COLORS.keys
            // Prefer the color that is used by the fewest groups
            val suggestedGroupColor =
                boardWithExcludedItems?.board?.itemGroups?.map { it.color }
                    ?.plus(defaultGroupColors)
                    ?.groupingBy { it }
                    ?.eachCount()
                    ?.minByOrNull { it.value }?.key
                    ?: defaultGroupColors.first()

            val itemGroupCreateReq = ItemGroupCreateReq(suggestedGroupColor, groupTitle)
            // The result flow is collected in this launched coroutine, and every emission goes to
            // handleCreateNewGroupResult.
            boardRepository.createItemGroup(spaceId, boardId, itemGroupCreateReq)
                .onEach { handleCreateNewGroupResult(it) }
                .launchIn(this)
        }
    }

    fun createNewItem(itemGroupId: Long, itemTitle: String) {
        // Returns silently when UsersHolder has no signed-in user.
        val user = UsersHolder.me?.user ?: return
        val currUserId = user.id
        // Without a given group, pick the top ranked group that matches the view's group filters
        val groupId = if (itemGroupId == -1L) {
            boardWithExcludedItems?.let { board ->
                val filters = board.board.boardViews.find { it.id == boardViewId }?.config?.filters
                    .orEmpty()

                val filteredGroupId = filters.filter { filter ->
                    filter.column == "item-group-id"
                }

                board.board.itemGroups.filter { itemGroup ->
                    filteredGroupId.isEmpty() || filteredGroupId.any { filter ->
                        val groupFilterId = (filter.value as? Double)?.toLong()
                        groupFilterId == itemGroup.id
                    } || board.excludedGroupIds.any { it == itemGroup.id }
                }.minByOrNull { it.ranking }
                    ?.id
            }
                ?: -1L
        } else {
            itemGroupId
        }

        // No qualifying group, or no cached board, means no item is created.
        if (groupId == -1L) {
            return
        }

        viewModelScope.launch {
            val itemCreateReq =
                ItemCreateReq(groupId, itemTitle, subscriptions = listOf(Subscription(currUserId, false, true)))
            itemRepository.createItem(spaceId, boardId, itemCreateReq)
                .onEach { handleCreateNewItemResult(it, currUserId, Ref.LongRef().apply { element = groupId }) }
                .launchIn(this)
        }
    }

    fun renameGroup(groupId: Long, newName: String) {
        viewModelScope.launch {
            boardRepository.renameItemGroup(spaceId, boardId, groupId, newName)
                .onEach { observeRenameGroupResult(it) }
                .launchIn(this)
        }
    }

    fun changeColorGroup(groupId: Long, newColor: String) {
        viewModelScope.launch {
            boardRepository.changeColorItemGroup(spaceId, boardId, groupId, newColor)
                .onEach { handleChangeColorGroupResult(it) }
                .launchIn(this)
        }
    }

    fun collapseExpandGroups(groupAction: GroupAction) {
        // Persists the collapse state on IO for authUser. If authUser is null, saving is skipped,
        // but the table below is still rebuilt with the action.
        viewModelScope.launch(Dispatchers.IO) {
            val currentBoard = boardWithExcludedItems ?: return@launch

            authUser?.let {
                when (groupAction) {
                    is GroupAction.CollapseGroup -> {
                        boardRepository.saveCollapsedGroups(
                            it.id,
                            boardViewId,
                            listOf(groupAction.groupId)
                        )
                    }

                    is GroupAction.ExpandGroup -> {
                        boardRepository.deleteCollapsedGroups(
                            it.id,
                            boardViewId,
                            listOf(groupAction.groupId)
                        )
                    }

                    // Collapse and expand all use every group of the cached board for persistence.
                    // The in-memory update in handleBoardUpdate uses only the groups present in
                    // the current table state.
                    GroupAction.CollapseAllGroups -> {
                        boardRepository.saveCollapsedGroups(
                            it.id,
                            boardViewId,
                            currentBoard.board.itemGroups.map { it.id })
                    }

                    GroupAction.ExpandAllGroups -> {
                        boardRepository.deleteCollapsedGroups(
                            it.id,
                            boardViewId,
                            currentBoard.board.itemGroups.map { it.id })
                    }
                }
            }

            // Passing the same action makes handleBoardUpdate apply it to the in-memory collapsed
            // set, so the table changes without reloading the persisted groups.
            handleBoardUpdate(currentBoard, false, groupAction = groupAction)
        }
    }

    private fun observeItemUpdateFlow() {
        viewModelScope.launch {
            // Every item attribute update rebuilds the table from the cached board. It is ignored
            // while no board is cached.
            itemRepository.getItemAttributeValueUpdateFlow()
                .onEach {
                    boardWithExcludedItems?.let { board ->
                        handleBoardUpdate(board, false)
                    }
                }
                .launchIn(this)
        }
    }

    private fun observeBoardFlow() {
        viewModelScope.launch {
            // combine emits only after all seven flows have emitted at least once, and after that
            // on any emission. The arguments arrive as an untyped array and are cast by position.
            combine(
                usersRepository.getAuthUser(),
                boardRepository.getBoardSubscriptions(spaceId, boardId),
                boardRepository.getBoardWithExcludedItemsFlow(),
                usersRepository.getAllUsersFlow(),
                teamsRepository.getAllTeamsFlow(),
                workspaceRepository.getWorkspaceFeatureAccessFlow(),
                workspaceRepository.getWorkspaceInfoFlow(),
            ) { args: Array<Any?> ->
                // The board is applied once it and the user have loaded (applyBoardResources).
                val board = args[2] as Resource<BoardWithExcludedItems>
                // Both the board resource and the auth-user resource must carry data, or the
                // emission is dropped.
                if (board.data != null && (args[0] as Resource<*>).data != null) {
                    applyBoardResources(
                        args[0] as Resource<UserWithTeams>,
                        args[1] as Resource<List<Subscription>>,
                        board,
                        args[6] as Resource<WorkspaceInfoResp>,
                        args[3] as Resource<List<User>>,
                    )
                }
            }.launchIn(this)
        }
    }

    /**
     * Must run before the cached board is replaced with data, since it compares the cached view
     * config against data's. Filters are compared by equality; sorts only when both configs are
     * TableConfiguration. A changed filter or sort, or a pending swipe refresh, clears data's
     * exclusions. Example: same filters and new sorts clear the exclusions and return true; only a
     * swipe refresh clears them and returns false.
     */
    fun resetExcludedItemsAndGroupsOnFilterAndSortChanges(data: BoardWithExcludedItems): Boolean {
        val boardView = boardWithExcludedItems
            ?.board
            ?.boardViews
            ?.find { it.id == boardViewId }
        val oldConfig = boardView?.config

        val oldFilters = oldConfig?.filters

        val updatedBoardView = data.board.boardViews.find { it.id == boardViewId }
        val updatedConfig = updatedBoardView?.config
        val updatedFilters = updatedBoardView?.config?.filters

        val filtersUpdated = oldFilters != updatedFilters
        val sortsUpdates =
            oldConfig is TableConfiguration && updatedConfig is TableConfiguration && (updatedConfig.sorts != oldConfig.sorts)

        if (sortsUpdates || filtersUpdated || swipeToRefreshUsed) {
            data.excludedItemsIds = emptySet()
            data.excludedGroupIds = emptySet()
            swipeToRefreshUsed = false
        }

        return sortsUpdates
    }

    fun searchBoard(query: String, scrollOffset: Int) {
        // The pre-search offset is captured only when typing starts from an empty saved query.
        if (searchViewState.value.query.isEmpty() && query.length == 1) {
            restoreOffset = scrollOffset
        }

        // Cancelling the previous job debounces the search: only a query left unchanged for 500 ms
        // rebuilds the table.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // Read from the saved view state, which saveSearchViewState updates and this method
            // does not.
            val previousQuery = searchViewState.value.query
            delay(500L).also {
                boardWithExcludedItems?.let { board ->
                    board.excludedItemsIds = emptySet()
                    board.excludedGroupIds = emptySet()
                    // A new non-empty query scrolls to offset 0. An empty query returns to
                    // restoreOffset: for example, with 340 captured when "a" was typed, clearing
                    // passes 340 and then resets the stored offset to -1. Otherwise -1 means no
                    // scroll.
                    val offset = if (previousQuery != query && query.isNotEmpty()) {
                        // When query changes set offset to 0 to scroll to first position
                        0
                    } else if (query.isEmpty()) {
                        // When we clear search query restore offset which user had before
                        restoreOffset.also { previousOffset ->
                            if (previousOffset != -1) {
                                clearSearchRestore()
                            }
                        }
                    } else {
                        -1
                    }
                    // Passing this job as scope makes the rebuild its child, so a newer search
                    // cancels it as well.
                    handleBoardUpdate(
                        board,
                        false,
                        searchQuery = query,
                        scrollToOffset = offset,
                        scope = this
                    )
                }
            }
        }
    }

    fun viewDuplicatedAttribute(attributeId: Long) {
        val currentBoard = boardWithExcludedItems
        if (currentBoard != null) {
            // Stores the attribute id on the cached board before rebuilding the table.
            currentBoard.lastAddedAttributeId = attributeId
            handleBoardUpdate(currentBoard, false)
        }
    }

    /**
     * Builds and publishes a new TableViewData on IO, inside the given scope.
     */
    internal fun handleBoardUpdate(
        boardWithExcludedItems: BoardWithExcludedItems,
        sortChanged: Boolean,
        initCollapsedGroups: HashSet<Long>? = null,
        groupAction: GroupAction? = null,
        searchQuery: String? = null,
        scrollToOffset: Int = -1,
        scope: CoroutineScope = viewModelScope
    ) {
        scope.launch(Dispatchers.IO) {
            _tableFlow.updateAndGet { currentState ->

                val collapsedGroups = initCollapsedGroups ?: currentState.collapsedGroups.also {
                    when (groupAction) {
                        is GroupAction.CollapseAllGroups -> {
                            currentState.groupsWithItems.keys.let { groupIds ->
                                it.addAll(groupIds)
                            }
                        }

                        is GroupAction.ExpandAllGroups -> {
                            it.removeAll(currentState.groupsWithItems.keys)
                        }

                        is GroupAction.CollapseGroup -> {
                            it.add(groupAction.groupId)
                        }

                        is GroupAction.ExpandGroup -> {
                            it.remove(groupAction.groupId)
                        }

                        else -> Unit
                    }
                }

                val search = searchQuery ?: searchViewState.value.query.toString()

                // Managing requires a manage permission on a board that is neither archived nor
                // deleted. Editing requires write permission and no feature conflicts, where a
                // null conflict flag counts as none. A null authorizer denies both.
                val hasBoardEditingEnabled = !boardWithExcludedItems.board.archived
                        && !boardWithExcludedItems.board.deleted

                val manageable =
                    boardAuthorizer?.canManage() == true && hasBoardEditingEnabled

                val editable = boardAuthorizer?.canWrite() == true
                        && boardWithExcludedItems.board.hasFeatureConflicts != true

                val newState = TableDataUtil.adaptBoardForTableView(
                    boardWithExcludedItems = boardWithExcludedItems,
                    boardViewId = boardViewId,
                    collapsedGroups = collapsedGroups,
                    scrollToOffset = scrollToOffset,
                    searchQuery = search,
                    manageable = manageable,
                    editable = editable,
                    showInactiveUsers = showInactiveUsers,
                    users = UsersHolder.users,
                    scope = this,
                )

                // Throws CancellationException if the job was cancelled, for example by a newer
                // search, so the stale state is never published.
                ensureActive()

                val updates = TableDataUtil.createUpdatesList(
                    groupAction,
                    newState,
                    currentState,
                    boardWithExcludedItems,
                    boardViewId
                )
                // Reset to null once the updates list is built, on every rebuild.
                boardWithExcludedItems.lastUpdate = null

                ensureActive()
                // sortChanged and the computed updates travel with the new state to whoever
                // collects tableFlow.
                return@updateAndGet newState.copy(
                    sortChanged = sortChanged,
                    tableUpdate = updates
                )
            }
        }
    }

    fun resetStateError() {
        _stateFlow.update {
            it.copy(errorType = null)
        }
    }

    /**
     * restore is true only when the query is empty and an offset was captured.
     */
    fun saveSearchViewState(query: String, iconified: Boolean) {
        _searchViewStateFlow.updateAndGet {
            SearchViewState(
                query = query,
                iconified = iconified,
                restore = query.isEmpty() && restoreOffset != -1,
                restoreOffset = restoreOffset
            )
        }
    }

    private fun clearSearchRestore() {
        // Clear offset
        restoreOffset = -1
        // restoreOffset has just been set to -1, so the view state is left with no position to
        // restore.
        _searchViewStateFlow.update {
            it.copy(
                restore = false, restoreOffset = restoreOffset
            )
        }
    }

    fun saveTableZoom(zoom: Float) {
        viewModelScope.launch {
            // Only persists the zoom. tableDataProvider keeps its current scale factor.
            preferences.tableZoom = zoom
        }
    }

    fun setSwipeToRefreshUsed() {
        swipeToRefreshUsed = true
    }

    fun scrollToTheFirstPosition() {
        // Changes only the scroll position, without rebuilding the table.
        _tableFlow.update {
            it.copy(
                scrollToPosition = 0
            )
        }
    }

    fun scrollToBreadcrumbItem(itemId: Long) {
        boardWithExcludedItems?.let {
            // Stores the item id on the cached board and rebuilds. Nothing happens if no board is
            // cached.
            it.lastAddedItemId = itemId
            handleBoardUpdate(it, false)
        }
    }

    fun scrollToBreadcrumbGroup(groupId: Long) {
        boardWithExcludedItems?.let {
            // Stores the group id on the cached board and rebuilds. Nothing happens if no board is
            // cached.
            it.lastAddedGroupId = groupId
            handleBoardUpdate(it, false)
        }
    }
}
