/*
 * Backs the archive/trash filter screen by combining archive elements, saved archive filters,
 * users and workspace info into filter groups with counts, and by tracking which filters the user
 * has selected. Once the elements, saved filters and users all load, the saved filters become both
 * the selection and the baseline, and the filter groups are built in a coroutine. Every selection
 * change goes through setSelectedFilters, which rebuilds the category list and enables save only
 * when the selection differs from the baseline. Errors from any source land in stateFlow, and the
 * UI clears that error and the done flag with the reset methods after handling them.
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
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ArchiveFiltersViewModel
@Inject
constructor(
    private val archiveTrashRepository: ArchiveTrashRepository,
    private val usersRepository: UsersRepository,
    private val workspaceRepository: WorkspaceRepository,
) : BaseViewModel() {
    // Holds the loading, done, saveEnabled and filterCategories values the fragment renders.
    private val _filtersFragmentState = MutableStateFlow(ArchiveTrashFiltersFragmentState())
    val filtersFragmentState = _filtersFragmentState.asStateFlow()

    // Stays null until the first successful build, so a null value means groups were never
    // computed, while an empty map means they were computed with no data.
    private val _possibleFilters =
        MutableStateFlow<Map<String, List<FilterItem>>?>(null)
    val possibleFilters = _possibleFilters.asStateFlow()
    private val _selectedFilters = MutableStateFlow<List<Filter>>(listOf())
    val selectedFilters = _selectedFilters.asStateFlow()

    private val _stateFlow = MutableStateFlow(BaseErrorState())
    val stateFlow = _stateFlow.asStateFlow()

    // Plain mirror of _selectedFilters, read directly by updateState, noNewFilters and
    // saveFilters, so both must be changed together as setSelectedFilters does.
    private var filters = listOf<Filter>()

    // Calling updateState here keeps the category counts and the save button in step with the new
    // selection.
    fun setSelectedFilters(filters: List<Filter>) {
        this.filters = filters
        _selectedFilters.update { filters }
        updateState()
    }

    // Baseline taken from the repository's saved filters, which noNewFilters compares the current
    // selection against.
    private var initialFilters: List<Filter> = listOf()
    private fun observeArchiveTrashFlow() =
        viewModelScope.launch {
            // combine runs the block only after each of the four flows has emitted once, and then
            // again on every later emission of any of them.
            combine(
                archiveTrashRepository.getArchiveElementsFlow(),
                archiveTrashRepository.getArchiveFiltersFlow(),
                usersRepository.getAllUsersFlow(),
                workspaceRepository.getWorkspaceInfoFlow(),
            ) { archiveOrTrashElement, filters, users, workspacesInfo ->
                if (archiveOrTrashElement is Resource.Loading ||
                    filters is Resource.Loading ||
                    users is Resource.Loading ||
                    workspacesInfo is Resource.Loading
                ) {
                    // This returns from the combine lambda only, so while any source is still
                    // loading, that emission is ignored.
                    return@combine
                }
                // Each error overwrites errorType, so when several sources fail together the last
                // check, the workspace one, decides the error shown.
                if (archiveOrTrashElement is Resource.Error) {
                    _stateFlow.update {
                        it.copy(errorType = archiveOrTrashElement.errorType)
                    }
                }
                if (filters is Resource.Error) {
                    _stateFlow.update {
                        it.copy(errorType = filters.errorType)
                    }
                }
                if (users is Resource.Error) {
                    _stateFlow.update {
                        it.copy(errorType = users.errorType)
                    }
                }
                if (workspacesInfo is Resource.Error) {
                    _stateFlow.update {
                        it.copy(errorType = workspacesInfo.errorType)
                    }
                }
                // Workspace info only has to be past loading and not an error here; its data is
                // never used.
                if (archiveOrTrashElement is Resource.Success &&
                    filters is Resource.Success &&
                    users is Resource.Success &&
                    archiveOrTrashElement.data != null &&
                    filters.data != null &&
                    users.data != null
                ) {
                    // The selection is set first, so its updateState call runs with the previous
                    // infoMap, and updateState runs again when the asynchronous group build
                    // succeeds.
                    getInitialFilters(filters.data!!)
                    getAllFilters(archiveOrTrashElement.data!!, users.data!!)
                }
            }.launchIn(this)
        }

    fun clearAllFilters() {
        setSelectedFilters(emptyList())
    }

    // Persists the current `filters`; only Success sets done, Loading is skipped and Error is
    // reported through stateFlow.
    fun saveFilters() {
        viewModelScope.launch {
            archiveTrashRepository.saveArchiveFilters(filters = filters).onEach { saveFilterResponse ->
                when (saveFilterResponse) {
                    is Resource.Error ->
                        _stateFlow.update { it.copy(errorType = saveFilterResponse.errorType) }

                    is Resource.Loading ->
                        return@onEach

                    is Resource.Success ->
                        _filtersFragmentState.update { it.copy(done = true) }
                }
            }.launchIn(this)
        }
    }

    internal fun getInitialFilters(filters: List<Filter>) {
        initialFilters = filters
        setSelectedFilters(filters)
    }

    // Display info per filter column, empty until the first successful build, so updateState
    // produces no categories before then.
    private var infoMap: Map<String, FilterGroupInfo> = emptyMap()

    // Sits after every property initializer, since properties declared below an init block would
    // still be uninitialized when the observation starts.
    init {
        observeArchiveTrashFlow()
    }

    internal fun getAllFilters(
        elements: List<ArchiveOrTrashElement>,
        users: List<User>,
    ) {
        viewModelScope.launch {
            getPossibleFiltersFlow(elements, users).onEach { possibleFiltersResponse ->
                when (possibleFiltersResponse) {
                    is Resource.Error -> {
                        _filtersFragmentState.update { it.copy(loading = false) }
                        _stateFlow.update { it.copy(errorType = possibleFiltersResponse.errorType) }
                    }

                    is Resource.Loading ->
                        _filtersFragmentState.update { it.copy(loading = true) }

                    is Resource.Success -> {
                        _filtersFragmentState.update { it.copy(loading = false) }
                        // A Success with null data is stored as an empty map, never null.
                        _possibleFilters.update { possibleFiltersResponse.data?.first ?: mapOf() }
                        infoMap = possibleFiltersResponse.data?.second ?: emptyMap()
                        updateState()
                    }
                }
            }.launchIn(this)
        }
    }

    // Emits Loading first and then the Resource that the repository's doApiBackgroundWork returns
    // for the synchronous group computation.
    private fun getPossibleFiltersFlow(
        elements: List<ArchiveOrTrashElement>,
        users: List<User>,
    ): Flow<Resource<Pair<Map<String, List<FilterItem>>, Map<String, FilterGroupInfo>>>> =
        flow {
            emit(Resource.Loading())
            val res =
                archiveTrashRepository.doApiBackgroundWork {
                    getPossibleFilters(elements, users)
                }
            emit(res)
        }

    // Builds four groups whose keys must match the column strings used in the Filter objects and
    // in updateState; mutableMapOf keeps insertion order, so the groups come out date, type,
    // removed by, boards.
    internal fun getPossibleFilters(
        elements: List<ArchiveOrTrashElement>,
        users: List<User>,
    ): Pair<Map<String, List<FilterItem>>, Map<String, FilterGroupInfo>> {
        val map = mutableMapOf<String, List<FilterItem>>()
        val resultMap = mutableMapOf<String, FilterGroupInfo>()

        val removedDateColumn = "archive-deleted-date"
        map[removedDateColumn] = makeRemovedAtFilterList(elements)
        resultMap[removedDateColumn] =
            FilterGroupInfo(
                title = UIText.StringResource(R.string.filter_category_archived_date),
                category = FilterUiCategory.TEXT,
                categoryIconRes = R.drawable.ic_filter_date,
            )

        val entityTypeColumn = "archive-entity-type"
        map[entityTypeColumn] = makeTypeFilterList(elements)
        resultMap[entityTypeColumn] =
            FilterGroupInfo(
                title = UIText.StringResource(R.string.filter_category_type),
                category = FilterUiCategory.TEXT,
                categoryIconRes = R.drawable.ic_filter_type,
            )

        val removedByColumn = "archive-deleted-by"
        map[removedByColumn] = makeRemovedByFilterList(elements, users)
        resultMap[removedByColumn] =
            FilterGroupInfo(
                title = UIText.StringResource(R.string.filter_category_archived_by),
                category = FilterUiCategory.CREATED_BY,
                categoryIconRes = R.drawable.ic_filter_person,
            )

        val boardsColumn = "archive-boards-filter"
        map[boardsColumn] = makeBoardsFilterList(elements)
        resultMap[boardsColumn] =
            FilterGroupInfo(
                title = UIText.StringResource(R.string.filter_category_boards),
                category = FilterUiCategory.BOARDS,
                categoryIconRes = R.drawable.ic_filter_board,
            )

        return Pair(map, resultMap)
    }

    // Lists all eight date ranges even when a range matches nothing; each value is the enum name
    // in lower case, for example THIS_WEEK becomes "this_week", and each count comes from
    // FiltersUtil.checkFilterForElement over all elements.
    private fun makeRemovedAtFilterList(elements: List<ArchiveOrTrashElement>): List<FilterItem> {
        val list = mutableListOf<FilterItem>()
        for (i in listOf(
            DateFilterValue.TODAY,
            DateFilterValue.YESTERDAY,
            DateFilterValue.THIS_WEEK,
            DateFilterValue.LAST_WEEK,
            DateFilterValue.THIS_MONTH,
            DateFilterValue.LAST_MONTH,
            DateFilterValue.THIS_YEAR,
            DateFilterValue.LAST_YEAR,
        )
        ) {
            val filter = Filter("archive-deleted-date", i.name.lowercase(), i.displayText)
            list.add(FilterItem(filter, elements.count { FiltersUtil.checkFilterForElement(it, filter) }))
        }
        return list
    }

    // Every EntityType entry is listed, with count 0 when absent; the filter value is the enum
    // itself, and the exhaustive when stops compiling if an entry is added without a label.
    private fun makeTypeFilterList(elements: List<ArchiveOrTrashElement>): List<FilterItem> {
        val filterCountMap = elements.groupingBy { it.entityType }.eachCount()
        val list = mutableListOf<FilterItem>()
        for (i in EntityType.entries) {
            val value = filterCountMap[i] ?: 0
            val valueString =
                when (i) {
                    EntityType.ITEM -> "Item"
                    EntityType.ITEM_GROUP -> "Group"
                    EntityType.BOARD -> "Board"
                    EntityType.SUBITEM -> "Subitem"
                }
            val filter = Filter("archive-entity-type", i, valueString)
            list.add(FilterItem(filter, value))
        }
        return list
    }

    // Puts the current user first, but only if they removed at least one element, then the other
    // removers in order of first appearance. For removers A, me, A, B, with B not among users, the
    // result is me (1), then A (2).
    private fun makeRemovedByFilterList(
        elements: List<ArchiveOrTrashElement>,
        users: List<User>,
    ): List<FilterItem> {
        val filterCountMap = elements.groupingBy { it.removedById }.eachCount()
        val list = mutableListOf<FilterItem>()
        val me = UsersHolder.me?.user

        if (me != null) {
            val filter =
                Filter(
                    "archive-deleted-by",
                    FilterAttributePerson(me.id, false),
                    me.name,
                )

            val count = filterCountMap[me.id] ?: 0
            if (count > 0) {
                list.add(FilterItem(filter, count))
            }
        }

        for (userId in filterCountMap.keys) {
            // Remover ids with no matching user are skipped, so their elements appear in no option
            // of this group.
            val user = users.firstOrNull { it.id == userId } ?: continue
            // Skipping the current user here prevents a second entry for them after the one added
            // above.
            if (me != null && user.id == me.id) continue

            val userName = user.name
            val filter =
                Filter(
                    "archive-deleted-by",
                    FilterAttributePerson(userId, false),
                    userName,
                )

            val count = filterCountMap[userId] ?: 0
            list.add(FilterItem(filter, count))
        }

        return list
    }

    // Groups by the whole sourceBoard value, so two boards share an option only when those values
    // are equal, and each option carries that board's id and title.
    private fun makeBoardsFilterList(elements: List<ArchiveOrTrashElement>): List<FilterItem> {
        val filterCountMap = elements.groupingBy { it.sourceBoard }.eachCount()
        val list = mutableListOf<FilterItem>()
        for (board in filterCountMap.keys) {
            val count = filterCountMap[board] ?: 0
            val filter =
                Filter(
                    "archive-boards-filter",
                    board.id,
                    board.title,
                )

            list.add(FilterItem(filter, count))
        }
        return list
    }

    // Rebuilds one category per column whose info is already known; a missing entry in infoMap
    // skips that column through return@forEach. For example, two selected filters with column
    // "archive-entity-type" give that category numberOfSelectedItems = 2.
    internal fun updateState() {
        val categories = mutableListOf<FilterCategory>()

        listOf(
            "archive-deleted-date",
            "archive-entity-type",
            "archive-deleted-by",
            "archive-boards-filter",
        ).distinct().forEach {
            val amount = filters.filter { filter -> filter.column == it }.size
            categories.add(
                FilterCategory(
                    key = it,
                    info = infoMap[it] ?: return@forEach,
                    numberOfSelectedItems = amount,
                ),
            )
        }
        _filtersFragmentState.update { it.copy(saveEnabled = !noNewFilters(), filterCategories = categories) }
    }

    // Order is ignored, so a selection of [b, a] against a baseline of [a, b] counts as unchanged
    // and leaves save disabled.
    private fun noNewFilters(): Boolean {
        return filters.size == initialFilters.size && filters.containsAll(initialFilters)
    }

    // The UI calls this after acting on done so the same completion is not handled twice.
    fun clearDoneFlag() {
        _filtersFragmentState.update { it.copy(done = false) }
    }

    // Clears the error after the UI has shown it, so a later identical error is emitted as a new
    // state.
    fun resetStateError() {
        _stateFlow.update { it.copy(errorType = null) }
    }
}
