/*
 * Builds the state for the trash filter screen by combining trash elements, saved trash filters,
 * users and workspace info into filter choices for four columns, each choice with a count of
 * matching elements. Once none of the sources is loading, errors are copied into stateFlow. The
 * saved filters become both the baseline and the current selection. The possible filters are then
 * computed through the repository's background work. Every selection change rebuilds the
 * per-column category counts and enables saving only when the selection differs from the baseline.
 * saveFilters persists the selection and raises a done flag that clearDoneFlag resets.
 */
package com.valvivik.android.ui.archive_trash.filters

import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.archive_trash.EntityType
import com.valvivik.android.data.model.board.DateFilterValue
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.filters.FilterCategory
import com.valvivik.android.data.model.board.filters.FilterGroupInfo
import com.valvivik.android.data.model.board.filters.FilterUiCategory
import com.valvivik.android.data.model.filters.FilterAttributePerson
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.repository.ArchiveTrashRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseErrorState
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.FiltersUtil
import com.valvivik.android.utils.UIText
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TrashFiltersViewModel
@Inject
constructor(
    private val archiveTrashRepository: ArchiveTrashRepository,
    private val usersRepository: UsersRepository,
    private val workspaceRepository: WorkspaceRepository,
) : BaseViewModel() {
    // Holds the loading, done, saveEnabled and filterCategories fields that this class changes
    // through copy, so each update keeps the other fields.
    private val _filtersFragmentState =
        MutableStateFlow(ArchiveTrashFiltersFragmentState())
    val filtersFragmentState: StateFlow<ArchiveTrashFiltersFragmentState> = _filtersFragmentState.asStateFlow()

    // Keyed by column id. It stays null until the first successful computation, and after that it
    // is never null because a missing result becomes an empty map.
    private val _possibleFilters = MutableStateFlow<Map<String, List<FilterItem>>?>(null)
    val possibleFilters: StateFlow<Map<String, List<FilterItem>>?> = _possibleFilters.asStateFlow()

    private val _selectedFilters: MutableStateFlow<List<Filter>> = MutableStateFlow(emptyList())
    val selectedFilters: StateFlow<List<Filter>> = _selectedFilters.asStateFlow()

    private val _stateFlow = MutableStateFlow(BaseErrorState())
    val stateFlow: StateFlow<BaseErrorState> = _stateFlow.asStateFlow()

    // Mirrors _selectedFilters. This is the list that updateState counts and saveFilters persists.
    private var filters: List<Filter> = emptyList()
    // Baseline that noNewFilters compares against. It is set only from the saved trash filters.
    private var initialFilters: List<Filter> = emptyList()
    // Replaced on each successful computation. updateState drops any column missing here, so no
    // categories are published before the first success.
    private var infoMap: Map<String, FilterGroupInfo> = emptyMap()

    init {
        observeArchiveTrashFlow()
    }

    // Entry point for selection changes, also used by clearAllFilters and getInitialFilters. It
    // keeps the private list and the public flow in step, then recomputes categories and the save
    // flag.
    fun setSelectedFilters(filters: List<Filter>) {
        this.filters = filters
        _selectedFilters.update { filters }
        updateState()
    }

    private fun observeArchiveTrashFlow() {
        viewModelScope.launch {
            // combine runs the block again whenever any of the four flows emits. So each emission
            // where all four are settled resets the selection to the saved filters and launches
            // another getAllFilters collection.
            combine(
                archiveTrashRepository.getTrashElementsFlow(),
                archiveTrashRepository.getTrashFiltersFlow(),
                usersRepository.getAllUsersFlow(),
                workspaceRepository.getWorkspaceInfoFlow(),
            ) { trashElements, trashFilters, allUsers, workspaceInfo ->
                // Proceed only once every source has finished loading
                if (trashElements !is Resource.Loading &&
                    trashFilters !is Resource.Loading &&
                    allUsers !is Resource.Loading &&
                    workspaceInfo !is Resource.Loading
                ) {
                    // These checks run in sequence and each one overwrites errorType. If several
                    // sources fail, the last failing one in this order is the error that remains.
                    if (trashElements is Resource.Error<*>) {
                        _stateFlow.update {
                            it.copy(errorType = trashElements.errorType)
                        }
                    }
                    if (trashFilters is Resource.Error<*>) {
                        _stateFlow.update {
                            it.copy(errorType = trashFilters.errorType)
                        }
                    }
                    if (allUsers is Resource.Error<*>) {
                        _stateFlow.update {
                            it.copy(errorType = allUsers.errorType)
                        }
                    }
                    if (workspaceInfo is Resource.Error<*>) {
                        _stateFlow.update {
                            it.copy(errorType = workspaceInfo.errorType)
                        }
                    }

                    // Workspace info only has to be settled, not successful, and its data is not
                    // read here. A workspace error is reported but does not block the filter
                    // computation.
                    if (trashElements is Resource.Success &&
                        trashFilters is Resource.Success &&
                        allUsers is Resource.Success
                    ) {
                        // If any of the three sources succeeded with null data, nothing is
                        // computed and no error is raised.
                        trashElements.data?.let { elements ->
                            trashFilters.data?.let { filters ->
                                allUsers.data?.let { users ->
                                    getInitialFilters(filters)
                                    // getInitialFilters has already run updateState with the
                                    // previous infoMap. The success branch below runs it again
                                    // once the new groups are known.
                                    getAllFilters(elements, users)
                                }
                            }
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    // Clearing a non-empty saved selection leaves saveEnabled true, because the empty list differs
    // in size from the baseline.
    fun clearAllFilters() {
        setSelectedFilters(emptyList())
    }

    // Persists the current selection. Only a Success sets done, an Error only sets errorType, and
    // Loading is ignored. Each call starts its own collection.
    fun saveFilters() {
        viewModelScope.launch {
            archiveTrashRepository.saveTrashFilters(filters)
                .onEach { resource ->
                    when (resource) {
                        is Resource.Error<*> -> {
                            _stateFlow.update {
                                it.copy(errorType = resource.errorType)
                            }
                        }

                        is Resource.Loading -> {}
                        is Resource.Success -> {
                            _filtersFragmentState.update {
                                it.copy(done = true)
                            }
                        }
                    }
                }
                .launchIn(this)
        }
    }

    // The baseline is assigned before setSelectedFilters so that the updateState it triggers
    // compares equal lists and leaves saving disabled.
    private fun getInitialFilters(filterList: List<Filter>) {
        this.initialFilters = filterList
        setSelectedFilters(filterList)
    }

    private fun getAllFilters(
        elements: List<ArchiveOrTrashElement>,
        users: List<User>,
    ) {
        // Maps the computation's Resource states onto the loading flag. Success publishes both
        // maps and then refreshes categories, because infoMap decides which columns appear.
        viewModelScope.launch {
            getPossibleFiltersFlow(elements, users)
                .onEach { resource ->
                    when (resource) {
                        is Resource.Error<*> -> {
                            _filtersFragmentState.update {
                                it.copy(loading = false)
                            }
                            _stateFlow.update { it.copy(errorType = resource.errorType) }
                        }

                        is Resource.Loading -> {
                            _filtersFragmentState.update {
                                it.copy(loading = true)
                            }
                        }

                        is Resource.Success -> {
                            _filtersFragmentState.update {
                                it.copy(loading = false)
                            }
                            _possibleFilters.update {
                                resource.data?.first ?: emptyMap()
                            }
                            infoMap = resource.data?.second ?: emptyMap()
                            updateState()
                        }
                    }
                }
                .launchIn(this)
        }
    }

    private fun getPossibleFiltersFlow(
        elements: List<ArchiveOrTrashElement>,
        users: List<User>,
    ): Flow<Resource<Pair<Map<String, List<FilterItem>>, Map<String, FilterGroupInfo>>>> =
        flow {
            // Loading is emitted first so the screen shows progress before the background work.
            // The second emission is whatever Resource doApiBackgroundWork returns.
            emit(Resource.Loading())

            emit(
                archiveTrashRepository.doApiBackgroundWork {
                    getPossibleFilters(elements, users)
                },
            )
        }

    // Each column id is used both as a map key here and as the Filter column. updateState counts
    // selected filters by that same id. mutableMapOf keeps insertion order, so the groups come out
    // as date, type, deleted by, boards.
    private fun getPossibleFilters(
        elements: List<ArchiveOrTrashElement>,
        users: List<User>,
    ): Pair<Map<String, List<FilterItem>>, Map<String, FilterGroupInfo>> {
        val possibleFilters = mutableMapOf<String, List<FilterItem>>()
        val infoMap = mutableMapOf<String, FilterGroupInfo>()

        // REMOVED AT
        val removedAtList = makeRemovedAtFilterList(elements)
        possibleFilters["trash-deleted-date"] = removedAtList
        infoMap["trash-deleted-date"] =
            FilterGroupInfo(
                UIText.StringResource(R.string.filter_category_deleted_date),
                FilterUiCategory.TEXT,
                R.drawable.ic_filter_date,
            )

        // ENTITY TYPE
        val typeList = makeTypeFilterList(elements)
        possibleFilters["trash-entity-type"] = typeList
        infoMap["trash-entity-type"] =
            FilterGroupInfo(
                UIText.StringResource(R.string.filter_category_type),
                FilterUiCategory.TEXT,
                R.drawable.ic_filter_type,
            )

        // REMOVED BY
        val removedByList = makeRemovedByFilterList(elements, users)
        possibleFilters["trash-deleted-by"] = removedByList
        infoMap["trash-deleted-by"] =
            FilterGroupInfo(
                UIText.StringResource(R.string.filter_category_deleted_by),
                FilterUiCategory.CREATED_BY,
                R.drawable.ic_filter_person,
            )

        // BOARDS
        val boardsList = makeBoardsFilterList(elements)
        possibleFilters["trash-boards-filter"] = boardsList
        infoMap["trash-boards-filter"] =
            FilterGroupInfo(
                UIText.StringResource(R.string.filter_category_boards),
                FilterUiCategory.BOARDS,
                R.drawable.ic_filter_board,
            )

        return possibleFilters to infoMap
    }

    private fun makeRemovedAtFilterList(elements: List<ArchiveOrTrashElement>): List<FilterItem> {
        val list = mutableListOf<FilterItem>()
        // All eight ranges are always listed, even with a zero count. The value is the lowercased
        // enum name, for example TODAY becomes "today". Matching is delegated to
        // FiltersUtil.checkFilterForElement for each element.
        listOf(
            DateFilterValue.TODAY,
            DateFilterValue.YESTERDAY,
            DateFilterValue.THIS_WEEK,
            DateFilterValue.LAST_WEEK,
            DateFilterValue.THIS_MONTH,
            DateFilterValue.LAST_MONTH,
            DateFilterValue.THIS_YEAR,
            DateFilterValue.LAST_YEAR,
        )
            .forEach {
                val filter =
                    Filter(
                        "trash-deleted-date",
                        it.name.lowercase(),
                        it.displayText,
                    )
                val count =
                    elements.count { e ->
                        FiltersUtil.checkFilterForElement(e, filter)
                    }

                list += FilterItem(filter, count)
            }

        return list
    }

    private fun makeTypeFilterList(elements: List<ArchiveOrTrashElement>): List<FilterItem> {
        // Iterating EntityType.entries instead of the counts lists every type. For example,
        // elements ITEM, ITEM, BOARD give Item 2, Group 0, Board 1, Subitem 0.
        val typesCount = elements.groupingBy { it.entityType }.eachCount()
        val list = mutableListOf<FilterItem>()
        EntityType.entries.forEach {
            val count = typesCount[it] ?: 0
            // The when is used as a value, so it must cover every EntityType. Adding an entry
            // stops compilation until a label is added here.
            val displayText =
                when (it) {
                    EntityType.ITEM -> {
                        "Item"
                    }

                    EntityType.ITEM_GROUP -> {
                        "Group"
                    }

                    EntityType.BOARD -> {
                        "Board"
                    }

                    EntityType.SUBITEM -> {
                        "Subitem"
                    }
                }
            // Unlike the date filters, the value here is the EntityType itself rather than a
            // string.
            val filter =
                Filter(
                    "trash-entity-type",
                    it,
                    displayText,
                )

            list += FilterItem(filter, count)
        }
        return list
    }

    private fun makeRemovedByFilterList(
        elements: List<ArchiveOrTrashElement>,
        users: List<User>,
    ): List<FilterItem> {
        val list = mutableListOf<FilterItem>()

        // Counts elements by the id of whoever removed them. Keys go through toLong() when matched
        // against user ids below.
        val peopleCount =
            elements.groupingBy {
                it.removedById
            }.eachCount()

        // The current user is placed first, but only when they removed at least one element.
        val me = UsersHolder.getMe()?.user

        if (me != null) {
            val filter =
                Filter(
                    "trash-deleted-by",
                    FilterAttributePerson(me.id, team = false),
                    me.name,
                )

            val count = peopleCount[me.id] ?: 0
            if (count > 0) {
                list += FilterItem(filter, count)
            }
        }

        // Ids with no matching user are dropped, and the current user is skipped because they were
        // already added. For example, with removals by 5, 5, 7, where 5 is me and 7 is not in
        // users, the result is a single item for me with count 2.
        peopleCount.keys.forEach { id ->
            val user = users.find { it.id == id.toLong() }
            if (user != null) {
                if (user.id == UsersHolder.getMe()?.user?.id) {
                    return@forEach
                }

                val filter =
                    Filter(
                        "trash-deleted-by",
                        FilterAttributePerson(id.toLong(), false),
                        user.name,
                    )

                val count = peopleCount[id] ?: 0
                list += FilterItem(filter, count)
            }
        }

        return list
    }

    private fun makeBoardsFilterList(elements: List<ArchiveOrTrashElement>): List<FilterItem> {
        // Groups by the sourceBoard object itself, so boards that compare equal are merged. Only
        // boards that have trashed elements appear, in order of first appearance. The value is the
        // board id and the label is its title.
        val boardsCount = elements.groupingBy { it.sourceBoard }.eachCount()

        val list = mutableListOf<FilterItem>()

        boardsCount.forEach { (board, count) ->
            val filter =
                Filter(
                    "trash-boards-filter",
                    board.id,
                    board.title,
                )

            list += FilterItem(filter, count)
        }
        return list
    }

    // Column order is fixed. A category's count is how many selected filters belong to it. For
    // example, two date filters and one board filter give 2, 0, 0, 1.
    private fun updateState() {
        val categories = mutableListOf<FilterCategory>()

        listOf(
            "trash-deleted-date",
            "trash-entity-type",
            "trash-deleted-by",
            "trash-boards-filter",
        ).distinct().forEach { column ->
            val count = filters.count { it.column == column }
            val info = infoMap[column]
            if (info != null) {
                val category = FilterCategory(column, info, count)

                categories += category
            }
        }

        _filtersFragmentState.update {
            it.copy(saveEnabled = !noNewFilters(), filterCategories = categories)
        }
    }

    // The check ignores order, so baseline [a, b] against selection [b, a] means no change and
    // saving stays disabled. Selection [a, a] has the same size but does not contain b, so saving
    // is enabled.
    private fun noNewFilters(): Boolean {
        return filters.size == initialFilters.size && filters.containsAll(initialFilters)
    }

    // Resets done after the screen reacts, so later state emissions do not report completion
    // again.
    fun clearDoneFlag() {
        _filtersFragmentState.update {
            it.copy(done = false)
        }
    }

    // Clears errorType so the same error is not reported again.
    fun resetStateError() {
        _stateFlow.update { it.copy(errorType = null) }
    }
}
