/*
 * Builds the filter screen for one board view. Changes to the board, users, teams and workspace
 * flows trigger getPossibleFilters twice in the background: once counting subitems and once
 * counting only top-level items. The subitems switch picks which of the two cached maps is
 * published in possibleFilters. A selection change goes through setSelectedFilters into
 * updateState, which rebuilds the category list and enables saving when the selection or switch
 * differs from the stored view configuration. saveConfiguration writes both back into a table or
 * kanban configuration copy and sets done on success.
 */
package com.valvivik.android.ui.board.filters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.DateFilterValue
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.board.ItemsFilterValue
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.TimelineFilterValue
import com.valvivik.android.data.model.board.board_view.BoardViewConfiguration
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.board.board_view.SubitemsConfiguration
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.board.filters.FilterCategory
import com.valvivik.android.data.model.board.filters.FilterGroupInfo
import com.valvivik.android.data.model.board.filters.FilterUiCategory
import com.valvivik.android.data.model.filters.FilterAttributePerson
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseErrorState
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.FiltersUtil
import com.valvivik.android.utils.SubitemHandlingHelper
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.DecimalFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the repositories, and the navigation arguments are read from the SavedStateHandle
 * during construction, so every field below that uses checkNotNull is fixed before init runs.
 */
@HiltViewModel
class FiltersViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    val savedStateHandle: SavedStateHandle,
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    private val workspaceRepository: WorkspaceRepository
) : BaseViewModel() {
    /**
     * Screen state covering the loading, done, saveEnabled, archived and deleted flags, the
     * category list and the subitems switch. It is written with update from several coroutines,
     * and each writer copies only the fields it owns.
     */
    val _filtersFragmentState = MutableStateFlow(FiltersState())
    val filtersFragmentState = _filtersFragmentState.asStateFlow()
    /**
     * Last board that arrived with data. A later Success without data, or an Error, reuses it to
     * reapply the stored configuration, and updateState reads its archived and deleted flags.
     */
    var board: BoardExtendedResponse? = null
    /**
     * Configuration of the view whose id equals boardViewId on the last board. While it is null,
     * saveConfiguration sends nothing and updateState lists only the five fixed categories.
     */
    private var initialBoardViewConfiguration: BoardViewConfiguration? = null
    /**
     * Category key to selectable values with counts. It holds null until the first background
     * computation succeeds, and later holds whichever cached map matches the subitems switch.
     */
    private val _possibleFilters = MutableStateFlow<Map<String, List<FilterItem>>?>(null)
    val possibleFilters = _possibleFilters.asStateFlow()
    /**
     * Mirror of the working selection. getPossibleFilters reads it to keep selected values that no
     * longer occur on any item visible with a count of 0, so they can still be deselected.
     */
    private val _selectedFilters = MutableStateFlow<List<Filter>>(listOf())
    val selectedFilters = _selectedFilters.asStateFlow()
    val _stateFlow = MutableStateFlow(BaseErrorState())
    val stateFlow = _stateFlow.asStateFlow()
    /**
     * checkNotNull throws IllegalStateException when a navigation argument is missing, so the view
     * model cannot be built without the space, board and view ids, canEdit and the subitems flag.
     */
    var spaceId: Long = checkNotNull(savedStateHandle["spaceId"])
    private val boardId: Long = checkNotNull(savedStateHandle["boardId"])
    private val boardViewId: Long = checkNotNull(savedStateHandle["boardViewId"])
    val canEdit: Boolean = checkNotNull(savedStateHandle["canEdit"])
    /**
     * Baseline for the subitems switch. It starts from the navigation argument and is replaced by
     * the stored view configuration in getBoardConfigurationAndFilters; updateState compares the
     * current switch against it.
     */
    private var initialApplyFiltersToSubitems: Boolean =
        checkNotNull(savedStateHandle["applyFilterToSubitems"])
    private var applyFiltersToSubitems: Boolean = initialApplyFiltersToSubitems
    /**
     * Working selection. It is replaced only through setSelectedFilters, which keeps it equal to
     * _selectedFilters.
     */
    private var filters: List<Filter> = listOf()
    /**
     * Stored filters from the view configuration after validation. They are the baseline that
     * saveEnabled and the re-emission check in getBoardConfigurationAndFilters compare against.
     */
    private var initialFilters: List<Filter> = listOf()
    /**
     * Display info per category key. It is taken only from the with-subitems computation, which
     * produces the same keys and titles as the other one.
     */
    var infoMap: Map<String, FilterGroupInfo> = emptyMap()
    /**
     * Both variants are cached so that flipping the subitems switch can republish without
     * recomputing counts.
     */
    var possibleFiltersWithoutSubitems: Map<String, List<FilterItem>> = emptyMap()
    var possibleFiltersWithSubitems: Map<String, List<FilterItem>> = emptyMap()
    // Items with their subitems, from the last board loaded; the filter counts match against it.
    private var itemAndSubItemMap: Map<Long, ItemWithSubitems> = emptyMap()

    /**
     * Pushes the switch value into the state before any board arrives, so the screen shows it at
     * once, then starts collecting.
     */
    init {
        _filtersFragmentState.update {
            it.copy(
                applyFiltersToSubitems = applyFiltersToSubitems
            )
        }
        // Collection starts last because its handlers read fields that are all initialised by this
        // point.
        observeBoardFlow()
    }

    /**
     * combine re-runs the handler whenever any of the four flows emits, always with the latest
     * value of each. A users-only change therefore recomputes the configuration and filters for
     * the current board too.
     */
    private fun observeBoardFlow() {
        viewModelScope.launch {
            // The combined flow is collected in viewModelScope via launchIn and stops when the
            // view model is cleared.
            combine(
                boardRepository.boardFlow,
                usersRepository.allUsersFlow,
                teamsRepository.allTeamsFlow,
                workspaceRepository.workspaceInfoFlow
            ) { result, usersList, teamsList, workspaceInfo ->
                when (result) {
                    is Resource.Success -> {
                        // Any Success ends the loading indicator, whether or not it carries a
                        // board.
                        _filtersFragmentState.update {
                            it.copy(
                                loading = false
                            )
                        }
                        // The holders are refreshed only on a Success, but whatever list the users
                        // resource carries is still used for filter validation below, or an empty
                        // list when it carries none.
                        val allUsers = usersList.data
                        if (usersList is Resource.Success) {
                            UsersHolder.users = allUsers
                        }
                        val teams = teamsList.data
                        if (teamsList is Resource.Success) {
                            TeamsHolder.teams = teams
                        }
                        // itemAndSubItemMap is set before getAllFilters because the date and
                        // created-at counts read this field while they run in the background.
                        result.data?.let { board ->
                            itemAndSubItemMap = SubitemHandlingHelper.groupItemsAndSubitems(board.items)
                            this@FiltersViewModel.board = board

                            // Runs before getAllFilters because setSelectedFilters updates
                            // _selectedFilters synchronously, so the background computation
                            // already sees the stored selection and keeps selected values missing
                            // from the board.
                            getBoardConfigurationAndFilters(
                                board,
                                allUsers ?: listOf(),
                                workspaceInfo.data
                                    ?.showInactiveUsers ?: false
                            )
                            getAllFilters(board)
                        }
                        // A Success without a board leaves the last board in place; its archived
                        // and deleted flags are copied into the state and its configuration is
                        // applied again.
                        if (result.data == null) {
                            // checkIsBoardDeletedException is inherited and decides on the result
                            // whether the error state is reset to its default.
                            if (checkIsBoardDeletedException(result)) {
                                _stateFlow.update {
                                    BaseErrorState()
                                }
                            }
                            this@FiltersViewModel.board?.let {
                                _filtersFragmentState.update { it2 ->
                                    it2.copy(
                                        boardArchived = this@FiltersViewModel.board?.archived ?: false,
                                        boardDeleted = this@FiltersViewModel.board?.deleted ?: false
                                    )
                                }
                                getBoardConfigurationAndFilters(
                                    it,
                                    allUsers
                                        ?: listOf(),
                                    workspaceInfo.data?.showInactiveUsers
                                        ?: false
                                )
                            }
                        }
                    }

                    is Resource.Error -> {
                        // The Error branch publishes the error's own message when there is one and
                        // falls back to the general error string otherwise.
                        if (checkIsBoardDeletedException(result)) {
                            _stateFlow.update {
                                BaseErrorState()
                            }
                        }
                        _stateFlow.update {
                            BaseErrorState(
                                errorMessageUiText = result.errorType?.errorMessage
                                    ?: UIText.StringResource(R.string.general_error)
                            )
                        }
                        // With a previously loaded board, the screen keeps working from that
                        // board's configuration and refreshes the archived and deleted flags from
                        // it.
                        board?.let { fetchedBoard ->
                            _filtersFragmentState.update {
                                it.copy(
                                    boardArchived = board?.archived ?: false,
                                    boardDeleted = board?.deleted ?: false
                                )
                            }
                            getBoardConfigurationAndFilters(
                                fetchedBoard,
                                usersList.data ?: listOf(),
                                workspaceInfo.data?.showInactiveUsers
                                    ?: false
                            )
                        }
                    }

                    is Resource.Loading -> {
                        // Loading only raises the flag; the published filters and categories keep
                        // their last values until the next Success.
                        _filtersFragmentState.update {
                            it.copy(
                                loading = true
                            )
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Replaces the whole selection rather than merging. updateState then recounts selected filters
     * per category and re-evaluates saveEnabled. The possible-filter lists are not recomputed
     * here, so a newly selected value absent from the board appears with count 0 only after the
     * next board computation.
     */
    fun setSelectedFilters(filters: List<Filter>) {
        this.filters = filters
        _selectedFilters.update { filters }
        updateState()
    }

    /**
     * Clearing enables saving whenever the stored filters were non-empty, unless the board is
     * archived or deleted.
     */
    fun clearAllFilters() {
        setSelectedFilters(emptyList())
    }

    /**
     * Switches between the two cached maps without recomputing. setPossibleFilters also calls
     * updateState, so saveEnabled reflects the new switch value.
     */
    fun setApplyFiltersToSubitems(enabled: Boolean) {
        this.applyFiltersToSubitems = enabled
        setPossibleFilters()
    }

    /**
     * Only table and kanban configurations are saved. For any other type no request is sent and
     * done is never set. Copying the stored configuration keeps its other fields unchanged and
     * replaces only the filters and the subitems apply flag.
     */
    fun saveConfiguration() {
        when (initialBoardViewConfiguration) {
            is TableConfiguration -> {
                // When the stored configuration has no subitems section, a new one is created with
                // the chosen flag and applyColoring set to null.
                initialBoardViewConfiguration?.let {
                    (it as? TableConfiguration)?.copy(
                        filters = filters,
                        subitemsConfiguration = (it as? TableConfiguration)?.subitemsConfiguration?.copy(
                            applyFilters = applyFiltersToSubitems
                        )
                            ?: SubitemsConfiguration(
                                applyFilters = applyFiltersToSubitems,
                                applyColoring = null
                            )
                    )?.let { configuration -> updateBoardViewConfiguration(configuration) }
                }
            }

            is KanbanConfiguration -> {
                initialBoardViewConfiguration?.let {
                    (it as? KanbanConfiguration)?.copy(
                        filters = filters,
                        subitemsConfiguration = (it as? KanbanConfiguration)?.subitemsConfiguration?.copy(
                            applyFilters = applyFiltersToSubitems
                        )
                            ?: SubitemsConfiguration(
                                applyFilters = applyFiltersToSubitems,
                                applyColoring = null
                            )
                    )?.let { configuration -> updateBoardViewConfiguration(configuration) }
                }
            }

            else -> {}
        }
    }

    /**
     * Sends the new configuration and sets done on success. done stays true until clearDoneFlag is
     * called. Loading results are ignored, so saving does not raise the loading flag.
     */
    private fun updateBoardViewConfiguration(newConfiguration: BoardViewConfiguration) {
        viewModelScope.launch {
            boardRepository.updateBoardViewConfiguration(
                spaceId,
                boardId,
                boardViewId,
                newConfiguration
            ).onEach { result ->
                when (result) {
                    is Resource.Success -> {
                        _filtersFragmentState.update {
                            it.copy(done = true)
                        }
                    }

                    is Resource.Error -> {
                        // A failed save shows the error's message, or the general error string,
                        // and leaves done false.
                        _stateFlow.update {
                            BaseErrorState(
                                errorMessageUiText = result.errorType?.errorMessage
                                    ?: UIText.StringResource(R.string.general_error)
                            )
                        }
                    }

                    is Resource.Loading -> {}
                }
            }.launchIn(this)
        }
    }

    /**
     * Reads the stored configuration of this view from the board. The type string decides which
     * subitems section is read, and a missing section means true. Stored filters that
     * FiltersUtil.isFilterValid rejects for the board's attributes, the users and the
     * inactive-users setting are dropped before fixDoubleIdValuesInFilters runs.
     */
    fun getBoardConfigurationAndFilters(
        board: BoardExtendedResponse,
        users: List<User>,
        showInactiveUsers: Boolean
    ) {
        // When no view on the board has this id, the configuration becomes null and the block
        // below is skipped, so the selection and switch keep their values.
        val boardView = board.boardViews.find { it.id == boardViewId }
        initialBoardViewConfiguration = boardView?.config
        initialBoardViewConfiguration?.let {
            when (it.type) {
                "view.config.table" -> {
                    initialApplyFiltersToSubitems =
                        (it as? TableConfiguration)?.subitemsConfiguration?.applyFilters ?: true
                }

                "view.config.kanban" -> {
                    initialApplyFiltersToSubitems =
                        (it as? KanbanConfiguration)?.subitemsConfiguration?.applyFilters ?: true
                }
            }
            it.filters?.let { filtersFromConfiguration ->
                val filtered = filtersFromConfiguration.filter { filter ->
                    FiltersUtil.isFilterValid(filter, board.itemAttributes, users, showInactiveUsers)
                }
                val fixed = FiltersUtil.fixDoubleIdValuesInFilters(filtered)
                // Replacing the selection only when the stored filters changed means a re-emission
                // of the same board keeps the user's unsaved selection. For example, a baseline of
                // [A, B] and stored [B, A] count as unchanged.
                if (hasNewFilters(initialFilters, fixed)) {
                    initialFilters = fixed
                    setSelectedFilters(fixed)
                }
            }
            // Makes the stored flag current on each board emission, which republishes the matching
            // cached map and refreshes the state.
            setApplyFiltersToSubitems(initialApplyFiltersToSubitems)
        }
    }

    /**
     * Runs the two computations concurrently as flows and combines them. combine emits on every
     * emission of either side, including their Loading values. The pair returned from the lambda
     * is not collected; the block exists only for its side effects on the cached maps.
     */
    fun getAllFilters(board: BoardExtendedResponse) {
        viewModelScope.launch {
            combine(
                getPossibleFiltersFlow(board, true),
                getPossibleFiltersFlow(board, false)
            ) { withSubitems, withoutSubitems ->
                var withItems: Pair<Map<String, List<FilterItem>>, Map<String, FilterGroupInfo>>? =
                    null
                // Only a successful with-subitems result updates its cache and infoMap; Loading
                // and Error leave the previous values.
                when (withSubitems) {
                    is Resource.Success -> {
                        withSubitems.data?.let {
                            withItems = it
                            possibleFiltersWithSubitems = it.first
                            infoMap = it.second
                        }
                    }

                    else -> {}
                }
                var withoutItems: Pair<Map<String, List<FilterItem>>, Map<String, FilterGroupInfo>>? =
                    null
                when (withoutSubitems) {
                    is Resource.Success -> {
                        withoutSubitems.data?.let {
                            withoutItems = it
                            possibleFiltersWithoutSubitems = it.first
                        }
                    }

                    else -> {}
                }
                // Publishing waits for the with-subitems side because it provides infoMap. When
                // the other side succeeds later, combine runs again with the earlier Success and
                // republishes with both caches filled.
                if (withSubitems is Resource.Success) setPossibleFilters()
                withItems to withoutItems
            }.launchIn(this)
        }
    }

    /**
     * Picks the cached map that matches the switch and refreshes the state, so the category list
     * follows the current infoMap.
     */
    fun setPossibleFilters() {
        _possibleFilters.update {
            if (applyFiltersToSubitems) possibleFiltersWithSubitems else possibleFiltersWithoutSubitems
        }
        updateState()
    }

    /**
     * Emits Loading first, then the Resource returned by doApiBackgroundWork, which runs the
     * computation below.
     */
    private fun getPossibleFiltersFlow(
        board: BoardExtendedResponse,
        applyFiltersToSubitems: Boolean
    ): Flow<Resource<Pair<Map<String, List<FilterItem>>, Map<String, FilterGroupInfo>>>> = flow {
        emit(Resource.Loading())
        val result = boardRepository.doApiBackgroundWork {
            getPossibleFilters(board, applyFiltersToSubitems)
        }
        emit(result)
    }

    /**
     * Returns, per category key, the selectable filters with the number of items matching each,
     * plus the title, UI kind and icon for each category. Items are ordered by ranking. Without
     * subitems, only items whose parentId is null are counted, so every count here is over that
     * reduced list except the subitems category.
     */
    fun getPossibleFilters(
        board: BoardExtendedResponse,
        allowSubitems: Boolean
    ): Pair<Map<String, List<FilterItem>>, Map<String, FilterGroupInfo>> {
        val filtersMap = mutableMapOf<String, List<FilterItem>>()
        val infoMap = mutableMapOf<String, FilterGroupInfo>()

        var allBoardItems = board.items.sortedBy { it.ranking }

        if (!allowSubitems) {
            allBoardItems = allBoardItems.filter { it.parentId == null }
        }

        // Uses all board items, not the reduced list, because it has to group parents with their
        // subitems to count them.
        filtersMap["subitems-filter"] = makeSubitemsFilterList(board.items)
        infoMap["subitems-filter"] = FilterGroupInfo(
            UIText.StringResource(R.string.filter_category_item_subitems),
            FilterUiCategory.TEXT,
            R.drawable.ic_filter_title
        )

        // The created-at counts are computed by makeCreateAtFilterList using itemAndSubItemMap and
        // the board's attributes.
        filtersMap["created-at"] =
            makeCreateAtFilterList(allBoardItems, board)
        infoMap["created-at"] = FilterGroupInfo(
            UIText.StringResource(R.string.filter_category_created_at),
            FilterUiCategory.TEXT,
            R.drawable.ic_filter_created_at
        )

        filtersMap["created-by-id"] = makeCreateByFilterList(allBoardItems)
        infoMap["created-by-id"] = FilterGroupInfo(
            UIText.StringResource(R.string.filter_category_created_by),
            FilterUiCategory.CREATED_BY,
            0
        )

        // Counts items per subscriber id, and items with no subscriptions under the null key. For
        // example, items subscribed by {1, 2}, {1} and none give 1→2, 2→1 and null→1.
        val possibleSubscribedByFilters = ArrayList<FilterItem>()
        val possibleSubscribedByMap = mutableMapOf<Long?, Int>()
        val userMap = mutableMapOf<Long?, FilterAttributePerson>()
        allBoardItems.forEach { item ->
            if (!item.subscriptions.isNullOrEmpty()) {
                item.subscriptions.forEach {
                    if (userMap[it.id] == null) {
                        userMap[it.id] = FilterAttributePerson(it.id, it.team)
                    }
                    possibleSubscribedByMap[it.id] = (possibleSubscribedByMap[it.id] ?: 0) + 1
                }
            } else {
                possibleSubscribedByMap[null] = (possibleSubscribedByMap[null] ?: 0) + 1
            }
        }
        // Named entry for the signed-in user, built with that user's real id so it matches the
        // counts above.
        val currentSubscribedUserFilterValue = FilterAttributePerson(
            UsersHolder.me?.user?.id ?: -1, false
        )
        val currentSubscribedUserFilter = Filter(
            "subscribed-by-id",
            currentSubscribedUserFilterValue,
            UsersHolder.me?.user?.name ?: ""
        )
        // Number of items the signed-in user subscribes to, or 0 when they subscribe to none.
        val currentUserSubscribedCount =
            possibleSubscribedByMap[currentSubscribedUserFilterValue.id] ?: 0
        val withoutCurrentUserFilter = withoutCurrentUserFilter(
            "subscribed-by-id",
            FilterAttributePerson(-2, false)
        )
        // Everything else is the item count minus the current user's share. For example, with 5
        // items and 2 subscribed by the current user, the without entry shows 3.
        val withSubscribers = allBoardItems.size - currentUserSubscribedCount
        // List order: current-user placeholder, without-current-user, Empty, selected subscribers
        // not found on any item, the current user by name, then every other subscriber once.
        possibleSubscribedByFilters.add(
            FilterItem(
                currentUserFilter(
                    "subscribed-by-id",
                    FilterAttributePerson(-1, false)
                ), currentUserSubscribedCount
            )
        )
        possibleSubscribedByFilters.add(FilterItem(withoutCurrentUserFilter, withSubscribers))
        val emptyFilter = emptyFilter("subscribed-by-id")
        val emptyFilterCount = possibleSubscribedByMap[null] ?: 0
        // Empty is offered when some item has no subscribers, or kept at count 0 when it is
        // already selected. contains depends on Filter's equals matching a freshly built instance.
        if (emptyFilterCount > 0 || (selectedFilters.value.contains(emptyFilter))) {
            possibleSubscribedByFilters.add(FilterItem(emptyFilter, emptyFilterCount))
        }

        for (filter in selectedFilters.value.filter { it.column == "subscribed-by-id" }) {
            // Skips the Empty filter, whose value is the string "", so the cast below only sees
            // person values.
            if (filter.value != "") {
                val person = filter.value as FilterAttributePerson
                val count = possibleSubscribedByMap[person.id] ?: 0
                // Only ids missing from the counts reach this branch, so the kept entry always
                // shows 0.
                if (possibleSubscribedByMap[person.id] == null) {
                    possibleSubscribedByFilters.add(FilterItem(filter, count))
                }
            }
        }

        // The named current-user entry appears only when they subscribe to at least one item.
        if (currentUserSubscribedCount > 0) {
            possibleSubscribedByFilters.add(
                FilterItem(
                    currentSubscribedUserFilter,
                    currentUserSubscribedCount
                )
            )
        }
        // Each subscriber id seen on an item becomes one entry. Team names come from TeamsHolder
        // titles and user names from UsersHolder; ids not found there get an empty name. The
        // current user is skipped because their named entry was already added.
        for (userFilterValueKey in userMap.keys) {
            val userFilterValue = userMap[userFilterValueKey]!!
            val name = if (userFilterValue.team) {
                TeamsHolder.teams?.find { userFilterValue.id == it.id }?.title ?: ""
            } else {
                val user = UsersHolder.users?.find { userFilterValue.id == it.id }
                if (user?.id == UsersHolder.me?.user?.id) continue
                user?.name ?: ""
            }
            val filter = Filter(
                "subscribed-by-id",
                userFilterValue,
                name
            )
            val count = possibleSubscribedByMap[userFilterValue.id] ?: 0
            possibleSubscribedByFilters.add(FilterItem(filter, count))
        }
        filtersMap["subscribed-by-id"] = possibleSubscribedByFilters
        // The title uses the board's own entity name with its first character uppercased,
        // otherwise the default string.
        val itemCategoryTitle = board.entityName?.let {
            UIText.StringResource(
                R.string.filter_category_item_subscribers_custom_item_terminology,
                it.replaceFirstChar { char -> char.uppercase(Locale.ROOT) })
        } ?: UIText.StringResource(
            R.string.filter_category_item_subscribers_default
        )
        infoMap["subscribed-by-id"] = FilterGroupInfo(
            itemCategoryTitle,
            FilterUiCategory.PERSON,
            0
        )

        // Counts items per group id. A selected group is kept with count 0 only when no item is in
        // it and the board no longer has it, since existing groups are all listed below anyway.
        val possibleGroupFilters = ArrayList<FilterItem>()
        val possibleItemGroupsMap = allBoardItems.groupingBy { it.itemGroupId }.eachCount()
        for (filter in selectedFilters.value.filter { it.column == "item-group-id" }) {
            val groupId = filter.value as? Long
            val count = possibleItemGroupsMap[groupId] ?: 0
            if (possibleItemGroupsMap[groupId] == null && board.itemGroups.find { groupId != null && it.id == groupId } == null) {
                possibleGroupFilters.add(FilterItem(filter, count))
            }
        }
        // Every board group is listed in ranking order with a trimmed title, including groups with
        // 0 items.
        for (itemGroup in board.itemGroups.sortedBy { it.ranking }) {
            val filter = Filter(
                "item-group-id",
                itemGroup.id,
                itemGroup.title.trim()
            )
            val count = possibleItemGroupsMap[itemGroup.id] ?: 0
            possibleGroupFilters.add(FilterItem(filter, count))
        }
        filtersMap["item-group-id"] = possibleGroupFilters
        val groupCategoryTitle = board.entityName?.let {
            UIText.StringResource(
                R.string.filter_category_item_group_custom_item_terminology,
                it.replaceFirstChar { char -> char.uppercase(Locale.ROOT) })
        } ?: UIText.StringResource(
            R.string.filter_category_item_group_default
        )
        infoMap["item-group-id"] =
            FilterGroupInfo(
                groupCategoryTitle,
                FilterUiCategory.TEXT,
                R.drawable.ic_filter_group
            )

        // STRING and RICH_TEXT attributes get neither a list nor info. Any type not handled below
        // gets an empty list and no info, so updateState never lists it as a category.
        for (customAttribute in board.itemAttributes) {
            if (customAttribute.type == "STRING" || customAttribute.type == "RICH_TEXT") {
                continue
            }
            val possibleFilters = ArrayList<FilterItem>()
            when (customAttribute.type) {
                "PERSON" -> {
                    val possibleValuesMap = mutableMapOf<Long?, Int>()
                    val possibleUsersMap = mutableMapOf<Long?, FilterAttributePerson>()
                    allBoardItems.forEach { item ->
                        val value = item.attributes[customAttribute.key]
                        if (value != null) {
                            val values = (value as ArrayList<Map<String, Any>>).map {
                                val id = it.get("id") as Double
                                val team = it.get("team") as Boolean
                                if (team) {
                                    FilterAttributePerson(id.toLong(), true)
                                } else {
                                    val author =
                                        UsersHolder.users?.find { user -> user.id == id.toLong() }
                                    if (author?.deleted == true) {
                                        null
                                    } else {
                                        FilterAttributePerson(id.toLong(), false)
                                    }
                                }
                            }.filterNotNull()
                            if (values.isEmpty()) {
                                possibleValuesMap[null] = (possibleValuesMap[null] ?: 0) + 1
                            }
                            values.forEach { person ->
                                if (possibleUsersMap[person.id] == null) {
                                    possibleUsersMap[person.id] = person
                                }
                                possibleValuesMap[person.id] =
                                    (possibleValuesMap[person.id] ?: 0) + 1
                            }
                        } else {
                            possibleValuesMap[null] = (possibleValuesMap[null] ?: 0) + 1
                        }
                    }
                    // The current-user entries follow the same scheme as the subscriber entries:
                    // named entry only when assigned to at least one item, and the without count
                    // is item count minus that number.
                    val currentUserFilterValue =
                        FilterAttributePerson(UsersHolder.me?.user?.id ?: -1, false)
                    val currentUserFilter = Filter(
                        customAttribute.key,
                        currentUserFilterValue,
                        UsersHolder.me?.user?.name ?: ""
                    )
                    val currentUserAssignedCount = possibleValuesMap[currentUserFilterValue.id] ?: 0
                    val withoutUserFilter = withoutCurrentUserFilter(
                        customAttribute.key,
                        FilterAttributePerson(-2, false)
                    )
                    val withoutUserAssignedCount = allBoardItems.size - currentUserAssignedCount
                    possibleFilters.add(
                        FilterItem(
                            currentUserFilter(
                                customAttribute.key,
                                FilterAttributePerson(-1, false)
                            ), currentUserAssignedCount
                        )
                    )
                    possibleFilters.add(FilterItem(withoutUserFilter, withoutUserAssignedCount))
                    val emptyFilter = emptyFilter(customAttribute.key)
                    val emptyFilterCount = possibleValuesMap[null] ?: 0
                    // Empty is offered when an item has no assignee, or kept at count 0 when it is
                    // already selected.
                    if (emptyFilterCount > 0 || (selectedFilters.value.contains(emptyFilter))) {
                        possibleFilters.add(FilterItem(emptyFilter, emptyFilterCount))
                    }
                    // Selected people not assigned on any counted item stay listed with count 0;
                    // the Empty filter is skipped because its value is not a person.
                    for (filter in selectedFilters.value.filter { it.column == customAttribute.key }) {
                        if (filter.value != "") {
                            val person = filter.value as FilterAttributePerson
                            val count = possibleValuesMap[person.id] ?: 0
                            if (possibleValuesMap[person.id] == null) {
                                possibleFilters.add(FilterItem(filter, count))
                            }
                        }
                    }
                    if (currentUserAssignedCount > 0) {
                        possibleFilters.add(FilterItem(currentUserFilter, currentUserAssignedCount))
                    }
                    // Every assignee seen becomes one entry, resolved to a team title or user
                    // name. The current user is skipped because they were listed by name above.
                    for (userFilterValueKey in possibleUsersMap.keys) {
                        val userFilterValue = possibleUsersMap[userFilterValueKey]!!
                        val name = if (userFilterValue.team) {
                            TeamsHolder.teams?.find { userFilterValue.id == it.id }?.title ?: ""
                        } else {
                            val user = UsersHolder.users?.find { userFilterValue.id == it.id }
                            if (user?.id == UsersHolder.me?.user?.id) continue
                            user?.name ?: ""
                        }
                        val filter = Filter(
                            customAttribute.key,
                            userFilterValue,
                            name
                        )
                        val count = possibleValuesMap[userFilterValue.id] ?: 0
                        possibleFilters.add(FilterItem(filter, count))
                    }
                    infoMap[customAttribute.key] = FilterGroupInfo(
                        UIText.DynamicString(customAttribute.name),
                        FilterUiCategory.PERSON,
                        0
                    )
                }

                "NUMBER" -> {
                    // Formats doubles without a trailing .0 and with up to ten fraction digits, so
                    // 3.0 becomes "3" and 2.5 stays "2.5". This formatting is used both for entry
                    // values and for matching selected values.
                    val decimalFormat = DecimalFormat("#.##########")
                    // Counts items per raw attribute value, so missing values share the null key.
                    val possibleValuesMap =
                        allBoardItems.groupingBy { it.attributes[customAttribute.key] }.eachCount()
                    val possibleValues = possibleValuesMap.keys.map {
                        if (it is Double) {
                            decimalFormat.format(it)
                        } else {
                            "$it"
                        }
                    }
                    for (filter in selectedFilters.value.filter { it.column == customAttribute.key }) {
                        // Empty values are compared as "null", matching the key of items without a value
                        val filterValue =
                            if (filter.value == null || filter.value == "") null
                            else if (filter.value is Double) decimalFormat.format(filter.value)
                            else filter.value.toString()
                        // A selected number no item has, such as "4" on a board without 4, is kept
                        // with count 0.
                        if (!possibleValues.contains("$filterValue")) {
                            possibleFilters.add(FilterItem(filter, 0))
                        }
                    }
                    // The Empty entry is held back and appended after all concrete values.
                    var emptyFilterItem: FilterItem? = null
                    for (value in possibleValuesMap.keys) {
                        if (value != null) {
                            val stringValue = if (value is Double) {
                                decimalFormat.format(value)
                            } else {
                                value.toString()
                            }
                            val possibleValueFilter = Filter(
                                customAttribute.key,
                                stringValue,
                                stringValue
                            )
                            val count = possibleValuesMap[value] ?: 0
                            possibleFilters.add(FilterItem(possibleValueFilter, count))
                        } else {
                            val filter =
                                emptyFilter(customAttribute.key)
                            val count = possibleValuesMap[null] ?: 0
                            emptyFilterItem = FilterItem(filter, count)
                        }
                    }
                    emptyFilterItem?.let { possibleFilters.add(it) }
                    infoMap[customAttribute.key] = FilterGroupInfo(
                        UIText.DynamicString(customAttribute.name),
                        FilterUiCategory.TEXT,
                        R.drawable.ic_filter_number
                    )
                }

                "STATUS" -> {
                    // Counts items per status key, with unset values under null. Only configured
                    // values are listed.
                    val possibleValuesMap =
                        allBoardItems.groupingBy { it.attributes[customAttribute.key] }.eachCount()
                    customAttribute.configuration?.let { configuration ->
                        configuration.values?.map {
                            val filter =
                                Filter(
                                    customAttribute.key,
                                    it.key,
                                    if ((it.title
                                            ?: "") == "" && it.key == configuration.defaultValue
                                    ) "Default" else it.title ?: ""
                                )
                            // Items without a status count toward the default value. For example,
                            // a default with 3 items set and 2 unset shows 5. A default with a
                            // blank title is labelled "Default".
                            possibleFilters.add(
                                FilterItem(
                                    filter = filter,
                                    count = (possibleValuesMap[it.key]
                                        ?: 0) + if (it.key == configuration.defaultValue) possibleValuesMap[null]
                                        ?: 0 else 0,
                                    color = it.color
                                )
                            )
                        }
                    }
                    // Selected statuses that are not configured are prepended with count 0.
                    // Iterating in reverse while inserting at index 0 keeps their original order:
                    // [X, Y] ends as X, Y at the head.
                    for (filter in selectedFilters.value.filter { it.column == customAttribute.key }
                        .reversed()) {
                        if (!possibleFilters.map { it.filter }.contains(filter)) {
                            possibleFilters.add(0, FilterItem(filter, 0))
                        }
                    }

                    infoMap[customAttribute.key] = FilterGroupInfo(
                        UIText.DynamicString(customAttribute.name),
                        FilterUiCategory.STATUS,
                        R.drawable.ic_filter_status
                    )
                }

                "DATE_TIME" -> {
                    // emptyFilter is set when at least one item lacks a date. In that case Empty
                    // is appended after the periods with its real count.
                    var emptyFilter: Filter? = null
                    allBoardItems.forEach { item ->
                        val value = item.attributes[customAttribute.key]
                        if (value == null) {
                            emptyFilter =
                                emptyFilter(customAttribute.key)
                        }
                    }
                    // When every item has a date, a selected Empty filter is still kept at count
                    // 0.
                    if (emptyFilter == null) {
                        for (filter in selectedFilters.value.filter { it.column == customAttribute.key }) {
                            if (filter.value == "") {
                                possibleFilters.add(FilterItem(filter, 0))
                            }
                        }
                    }
                    // Each DateFilterValue entry becomes a filter whose value is the lowercase
                    // enum name. Its count is the number of items that filterItemsAndSubitems
                    // accepts for that single filter, tested without subitems.
                    for (filterValue in DateFilterValue.entries) {
                        val filter = Filter(
                            customAttribute.key,
                            filterValue.name.lowercase(),
                            filterValue.displayText
                        )
                        val count = allBoardItems.count { item ->
                            SubitemHandlingHelper.filterItemsAndSubitems(
                                taskItem = item,
                                itemAndSubItemMap = itemAndSubItemMap,
                                attributeFilters = listOf(filter),
                                attrs = board.itemAttributes,
                                users = emptyList(),
                                showInactiveUsers = false,
                                applyToSubItems = false
                            )
                        }
                        possibleFilters.add(FilterItem(filter, count))
                    }
                    emptyFilter?.let { filter ->
                        val count = allBoardItems.count { item ->
                            SubitemHandlingHelper.filterItemsAndSubitems(
                                taskItem = item,
                                itemAndSubItemMap = itemAndSubItemMap,
                                attributeFilters = listOf(filter),
                                attrs = board.itemAttributes,
                                users = emptyList(),
                                showInactiveUsers = false,
                                applyToSubItems = false
                            )
                        }
                        possibleFilters.add(FilterItem(filter, count))
                    }
                    infoMap[customAttribute.key] = FilterGroupInfo(
                        UIText.DynamicString(customAttribute.name),
                        FilterUiCategory.TEXT,
                        R.drawable.ic_filter_date
                    )
                }

                "TIMELINE" -> {
                    // Timeline follows the same pattern as dates: Empty is offered only when an
                    // item lacks a value, and otherwise kept at 0 if selected.
                    var emptyFilter: Filter? = null
                    allBoardItems.forEach { item ->
                        val value = item.attributes[customAttribute.key]
                        if (value == null) {
                            emptyFilter =
                                emptyFilter(customAttribute.key)
                        }
                    }
                    if (emptyFilter == null) {
                        for (filter in selectedFilters.value.filter { it.column == customAttribute.key }) {
                            if (filter.value == "") {
                                possibleFilters.add(FilterItem(filter, 0))
                            }
                        }
                    }
                    // Periods come from TimelineFilterValue and are counted one filter at a time
                    // over the same items.
                    for (filterValue in TimelineFilterValue.entries) {
                        val filter = Filter(
                            customAttribute.key,
                            filterValue.name.lowercase(),
                            filterValue.displayText
                        )
                        val count = allBoardItems.count { item ->
                            SubitemHandlingHelper.filterItemsAndSubitems(
                                taskItem = item,
                                itemAndSubItemMap = itemAndSubItemMap,
                                attributeFilters = listOf(filter),
                                attrs = board.itemAttributes,
                                users = emptyList(),
                                showInactiveUsers = false,
                                applyToSubItems = false
                            )
                        }
                        possibleFilters.add(FilterItem(filter, count))
                    }
                    emptyFilter?.let { filter ->
                        val count = allBoardItems.count { item ->
                            SubitemHandlingHelper.filterItemsAndSubitems(
                                taskItem = item,
                                itemAndSubItemMap = itemAndSubItemMap,
                                attributeFilters = listOf(filter),
                                attrs = board.itemAttributes,
                                users = emptyList(),
                                showInactiveUsers = false,
                                applyToSubItems = false
                            )
                        }
                        possibleFilters.add(FilterItem(filter, count))
                    }
                    infoMap[customAttribute.key] = FilterGroupInfo(
                        UIText.DynamicString(customAttribute.name),
                        FilterUiCategory.TEXT,
                        R.drawable.ic_filter_timeline
                    )
                }

                "TAG" -> {
                    // The stored value is a comma-separated string, and each part is counted. For
                    // example, "a,b" adds 1 to a and to b. An empty string splits into one empty
                    // part and is counted under "".
                    val possibleValuesMap = mutableMapOf<String?, Int>()
                    allBoardItems.forEach { item ->
                        val value = item.attributes[customAttribute.key]
                        if (value != null) {
                            val splittedValues = value.toString().split(",")
                            splittedValues.forEach { splittedValue ->
                                possibleValuesMap[splittedValue] =
                                    (possibleValuesMap[splittedValue] ?: 0) + 1
                            }
                        } else {
                            possibleValuesMap[null] = (possibleValuesMap[null] ?: 0) + 1
                        }
                    }
                    // Selected tags that appear on no item stay listed with count 0. A selected
                    // Empty filter is kept in gray only when no item lacks the tag, because
                    // otherwise the Empty entry at the end lists it.
                    for (filter in selectedFilters.value.filter { it.column == customAttribute.key }) {
                        val filterValue = "${filter.value}"
                        if (possibleValuesMap[filterValue] == null) {
                            if (filterValue == "") {
                                if (possibleValuesMap[null] == null) {
                                    possibleFilters.add(
                                        FilterItem(
                                            filter,
                                            0,
                                            "gray"
                                        )
                                    )
                                }
                            } else {
                                possibleFilters.add(FilterItem(filter, 0))
                            }
                        }
                    }
                    // Configured tags are listed in configuration order with their colour, but
                    // only when at least one item has them. Tags on items that are not in the
                    // configuration are not listed.
                    customAttribute.configuration?.let { configuration ->
                        configuration.values?.map {
                            val filter =
                                Filter(customAttribute.key, it.key, it.title ?: "")
                            val count = possibleValuesMap[it.key] ?: 0
                            if (count > 0) {
                                possibleFilters.add(
                                    FilterItem(
                                        filter,
                                        count,
                                        it.color
                                    )
                                )
                            }
                        }
                    }
                    val filter =
                        emptyFilter(customAttribute.key)
                    // Empty combines items without a value and items whose value was the empty
                    // string. For example, 2 unset and 1 "" give 3.
                    val count = (possibleValuesMap[null] ?: 0) + (possibleValuesMap[""] ?: 0)
                    if (count > 0) {
                        possibleFilters.add(FilterItem(filter, count, "gray"))
                    }
                    infoMap[customAttribute.key] = FilterGroupInfo(
                        UIText.DynamicString(customAttribute.name),
                        FilterUiCategory.TAG,
                        R.drawable.ic_filter_tag
                    )
                }

                "LINK" -> {
                    // Links only distinguish filled from empty, and both entries are always
                    // present even with 0. Null and "" both count as empty.
                    var filledValues = 0
                    var emptyValues = 0
                    allBoardItems.forEach { item ->
                        val value = item.attributes[customAttribute.key]
                        if (value == null || value == "") {
                            emptyValues++
                        } else {
                            filledValues++
                        }
                    }
                    val filter =
                        nonEmptyFilter(customAttribute.key)
                    possibleFilters.add(FilterItem(filter, filledValues))
                    val emptyFilter =
                        emptyFilter(customAttribute.key)
                    possibleFilters.add(FilterItem(emptyFilter, emptyValues))
                    infoMap[customAttribute.key] = FilterGroupInfo(
                        UIText.DynamicString(customAttribute.name),
                        FilterUiCategory.TEXT,
                        R.drawable.ic_filter_link
                    )
                }

                else -> {
                }
            }
            // Every attribute not skipped above gets a list, possibly empty, under its key.
            filtersMap[customAttribute.key] = possibleFilters
        }
        return filtersMap to infoMap
    }

    /**
     * Counts the entries of the item grouping whose subitem list is non-empty against all other
     * entries, giving one entry for each ItemsFilterValue.
     */
    private fun makeSubitemsFilterList(boardItems: List<TaskItem>): List<FilterItem> {
        val list = ArrayList<FilterItem>()
        var withSubitems = 0
        var withoutSubitems = 0

        SubitemHandlingHelper.groupItemsAndSubitems(boardItems).entries.forEach {
            if (!it.value.subitemsList.isNullOrEmpty()) {
                withSubitems++
            } else {
                withoutSubitems++
            }
        }

        ItemsFilterValue.entries.forEach {
            list.add(
                FilterItem(
                    filter = Filter(
                        column = "subitems-filter",
                        value = it.name,
                        displayText = it.displayText
                    ), count = when (it) {
                        // The when has no else branch, so ItemsFilterValue has exactly these two
                        // entries.
                        ItemsFilterValue.WITH_SUBITEMS -> withSubitems
                        ItemsFilterValue.WITHOUT_SUBITEMS -> withoutSubitems
                    }
                )
            )
        }
        return list
    }

    /**
     * Offers eight fixed periods in this order. Each value is the lowercase enum name, and each
     * count is the number of items filterItemsAndSubitems accepts for that period without applying
     * to subitems. It reads itemAndSubItemMap from the field, which holds the last board's
     * grouping.
     */
    private fun makeCreateAtFilterList(
        sortedBoardItems: List<TaskItem>,
        board: BoardExtendedResponse
    ): List<FilterItem> {
        val list = ArrayList<FilterItem>()
        for (filterValue in listOf(
            DateFilterValue.TODAY,
            DateFilterValue.YESTERDAY,
            DateFilterValue.THIS_WEEK,
            DateFilterValue.LAST_WEEK,
            DateFilterValue.THIS_MONTH,
            DateFilterValue.LAST_MONTH,
            DateFilterValue.THIS_YEAR,
            DateFilterValue.LAST_YEAR
        )) {
            val possibleDateFilter = Filter(
                "created-at",
                filterValue.name.lowercase(),
                filterValue.displayText
            )
            val count = sortedBoardItems.count { item ->
                SubitemHandlingHelper.filterItemsAndSubitems(
                    taskItem = item,
                    itemAndSubItemMap = itemAndSubItemMap,
                    attributeFilters = listOf(possibleDateFilter),
                    attrs = board.itemAttributes,
                    users = emptyList(),
                    showInactiveUsers = false,
                    applyToSubItems = false
                )
            }
            list.add(FilterItem(possibleDateFilter, count))
        }
        return list
    }

    /**
     * Counts items per creator id. Creators missing from UsersHolder.users are not listed.
     * Creators marked deleted are merged into one Empty entry, so deleted creators with 2 and 3
     * items show Empty with 5.
     */
    private fun makeCreateByFilterList(sortedBoardItems: List<TaskItem>): List<FilterItem> {
        val list = ArrayList<FilterItem>()
        val possibleCreatedByMap = sortedBoardItems.groupingBy { it.createdById }.eachCount()
        val currentUserValue = UsersHolder.me?.user
        var noDeletedUsers = false
        var deletedUsersCount = 0

        // The current-user entries need a signed-in user. Without one, the list holds only other
        // creators and the merged deleted entry.
        if (currentUserValue != null) {
            val currentUserObjectValue = FilterAttributePerson(currentUserValue.id, false)
            val currentUserFilter = Filter(
                "created-by-id", currentUserObjectValue, currentUserValue.name
            )
            val count2 = possibleCreatedByMap[currentUserValue.id] ?: 0
            val currentUserCreatedByFilter = currentUserFilter(
                "created-by-id", FilterAttributePerson(-1, false)
            )
            list.add(FilterItem(currentUserCreatedByFilter, count2))

            if (count2 > 0) {
                list.add(FilterItem(currentUserFilter, count2))
            }
            val withoutCreatedByFilter = withoutCurrentUserFilter(
                "created-by-id", FilterAttributePerson(-2, false)
            )
            // Without-current-user counts all items not created by the signed-in user. For
            // example, 8 items with 3 of their own give 5.
            val withoutCreatedByCount = sortedBoardItems.size - count2
            list.add(FilterItem(withoutCreatedByFilter, withoutCreatedByCount))
        }
        for (filterValueKey in possibleCreatedByMap.keys) {
            val user = UsersHolder.users?.find { filterValueKey == it.id }
            if (user != null) {
                if (user.deleted == true) {
                    noDeletedUsers = true
                    deletedUsersCount += possibleCreatedByMap[filterValueKey] ?: 0
                    continue
                }
                // The signed-in user is skipped here because they were listed by name above when
                // they created anything.
                if (user.id == UsersHolder.me?.user?.id) continue
                val possibleCreatedByFilter = Filter(
                    "created-by-id",
                    FilterAttributePerson(filterValueKey, false),
                    user.name
                )
                val count = possibleCreatedByMap[filterValueKey] ?: 0
                list.add(FilterItem(possibleCreatedByFilter, count))
            }
        }
        // noDeletedUsers is set as soon as one deleted creator is found, so the merged entry
        // appears only then.
        if (noDeletedUsers) {
            val deletedUserFilter = emptyFilter("created-by-id")
            list.add(FilterItem(deletedUserFilter, deletedUsersCount))
        }
        return list
    }

    /**
     * Builds the category list in display order: the five fixed categories, then the view's column
     * keys, each key once. Keys containing "string" or "rich-text" are left out, as are keys
     * without info. Each category carries how many selected filters target it. saveEnabled then
     * compares the selection and switch against the stored baseline.
     */
    private fun updateState() {
        val currentFilters = mutableListOf<FilterCategory>()
        val categories = mutableListOf(
            "subitems-filter",
            "created-at", "created-by-id",
            "subscribed-by-id", "item-group-id"
        )
        initialBoardViewConfiguration?.let {
            when (it) {
                is TableConfiguration -> {
                    it.columns?.let {
                        for (column in it) {
                            categories.add(column.key)
                        }
                    }
                }

                is KanbanConfiguration -> {
                    it.columns?.let {
                        for (column in it) {
                            categories.add(column.key)
                        }
                    }
                }

                else -> {}
            }
        }
        for (category in categories.distinct().filter {
            !it.contains("string", ignoreCase = true) && !it.contains(
                "rich-text",
                ignoreCase = true
            )
        }) {
            val currentCategoryFiltersCount = filters.filter { it.column == category }.size
            infoMap[category]?.let {
                currentFilters.add(
                    FilterCategory(
                        key = category,
                        info = it,
                        numberOfSelectedItems = currentCategoryFiltersCount
                    )
                )
            }
        }
        // An archived or deleted board never enables saving, even with changed filters.
        val isBoardArchivedOrDeleted = (board?.archived == true || board?.deleted == true)
        _filtersFragmentState.update {
            // For example, stored [A] and selected [A, B] differ in size, so saving is enabled
            // when the board is active. Restoring [A] and the stored switch disables it again.
            it.copy(
                saveEnabled = (hasNewFilters(
                    initialFilters,
                    filters
                ) || applyFiltersToSubitems != initialApplyFiltersToSubitems) && !isBoardArchivedOrDeleted,
                boardArchived = board?.archived ?: false,
                boardDeleted = board?.deleted ?: false,
                filterCategories = currentFilters,
                applyFiltersToSubitems = applyFiltersToSubitems
            )
        }
    }

    /**
     * Order is ignored. [A, B] against [B, A] has equal sizes and the new list contains all old
     * ones, so it returns false; adding or removing a filter changes the size and returns true.
     */
    private fun hasNewFilters(oldList: List<Filter>, newList: List<Filter>): Boolean {
        return newList.size != oldList.size || !newList.containsAll(oldList)
    }

    /**
     * Resets the done flag so a completed save is not reported again.
     */
    fun clearDoneFlag() {
        _filtersFragmentState.update {
            it.copy(done = false)
        }
    }

    /**
     * Clears only the message and keeps the rest of the error state.
     */
    fun resetStateError() {
        _stateFlow.update {
            it.copy(errorMessageUiText = null)
        }
    }

    /**
     * The value "" is the marker for the Empty choice in every category. The selected-filter loops
     * check for it to tell it apart from real values.
     */
    private fun emptyFilter(column: String): Filter {
        return Filter(column, "", "Empty")
    }

    /**
     * Used only for links, where the value and label are the same text.
     */
    private fun nonEmptyFilter(column: String): Filter {
        return Filter(column, "Non-empty", "Non-empty")
    }

    // Person ids -1 and -2 stand for "current user" and "without current user"
    private fun currentUserFilter(column: String, value: FilterAttributePerson): Filter {
        // The person value decides which placeholder this is, and the label is fixed English text
        // rather than a resource.
        return Filter(column, value, "Current user")
    }

    private fun withoutCurrentUserFilter(column: String, value: FilterAttributePerson): Filter {
        return Filter(column, value, "Without current user")
    }
}
