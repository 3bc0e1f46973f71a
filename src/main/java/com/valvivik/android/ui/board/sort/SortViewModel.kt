/*
 * Holds the editable list of sort rules for one board view and the menu of columns that can be
 * sorted by. On creation it loads the board, copies the view's table sorts into a working list,
 * and labels each rule with a built-in or attribute name. It also builds dialog items whose flag
 * is true only when no rule already uses that column. Each edit changes the private lists, then
 * publishes snapshots through StateFlows and compares the result with the first snapshot.
 * saveChanges writes the sorts back into the table configuration through the repository, reporting
 * loading, error and saved flags in stateFlow.
 */
package com.valvivik.android.ui.board.sort

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.Sort
import com.valvivik.android.data.model.board.SortOrder
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewConfiguration
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.adapter.SortDialogItem
import com.valvivik.android.ui.adapter.SortWithColumnName
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.UIText.DynamicString
import com.valvivik.android.utils.UIText.StringResource

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class SortViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val savedStateHandle: SavedStateHandle
) :
    BaseViewModel() {
    /**
     * A var because boardFlow can report a different space for this board; each of these `!!`
     * reads throws if the argument is absent from the saved state.
     */
    private var spaceId: Long = savedStateHandle.get<Long>("spaceId")!!
    private val boardId = savedStateHandle.get<Long>("boardId")!!
    private val boardViewId = savedStateHandle.get<Long>("boardViewId")!!
    private val canEdit = savedStateHandle.get<Boolean>("canEdit")!!

    private var board: BoardExtendedResponse? = null
    private var boardView: BoardView? = null

    /**
     * Working copy of the rules, in order; it may hold unnamed entries that sortsFlow hides but
     * saveChanges still sends.
     */
    private var sorts: MutableList<SortWithColumnName> = mutableListOf()
    private val _sortsFlow = MutableStateFlow<List<SortWithColumnName>>(emptyList())
    val sortsFlow = _sortsFlow.asStateFlow()

    /**
     * One fixed list whose items are changed in place and pushed to _availableSorts after each
     * change.
     */
    private val allAvailableSortsWithColumnName: MutableList<SortDialogItem> = mutableListOf()
    private val _availableSorts = MutableStateFlow<List<SortDialogItem>>(emptyList())
    val availableSorts = _availableSorts.asStateFlow()

    /**
     * Snapshot taken when the board loads; checkForChanges compares the working list against it to
     * decide whether anything was edited.
     */
    private var initialSortConfig: List<SortWithColumnName> = emptyList<SortWithColumnName>()

    private val _stateFlow = MutableStateFlow(SortFragmentState())
    val stateFlow: StateFlow<SortFragmentState> = _stateFlow.asStateFlow()

    init {
        getSorts()
    }

    /**
     * Runs a single fetch. On error it only stores errorType. It then keeps collecting boardFlow
     * and writes a changed spaceId back to savedStateHandle, so later repository calls and a
     * restored ViewModel use the new space.
     */
    private fun getSorts() {
        viewModelScope.launch {
            boardRepository.getBoard(spaceId, boardId).also { res ->
                if (res is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            errorType = res.errorType
                        )
                    }
                } else if (res is Resource.Success) {
                    // A successful response for a different board id is ignored, leaving the
                    // default state.
                    if (res.data?.id == boardId) {
                        res.data?.let { prepareSorts(it) }
                    }
                }
            }
            boardRepository.boardFlow.onEach {
                if (it is Resource.Success) {
                    it.data?.let {
                        if (it.spaceId != spaceId) {
                            spaceId = it.spaceId
                            savedStateHandle["spaceId"] = spaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun prepareSorts(board: BoardExtendedResponse) {
        this.board = board
        // If no view has boardViewId, nothing below runs and every flow keeps its initial empty
        // value.
        boardView = board.boardViews.firstOrNull { it.id == boardViewId }
        boardView?.let {
            // Sorts are replaced only for a TableConfiguration; for any other config type the list
            // stays empty after this clear.
            sorts.clear()
            val config = it.config
            if (config is TableConfiguration) {
                sorts = config.sorts?.map { sort ->
                    SortWithColumnName(sort, null)
                }?.toMutableList() ?: mutableListOf()
            }
            // Built-in columns get fixed labels and attribute columns get their attribute name. A
            // rule on any other column keeps a null name. For example, sorts on "item-title" and
            // on a key matching no attribute give one visible entry in sortsFlow, but two entries
            // in sorts.
            sorts.firstOrNull { s -> s.sort.column == "created-at" }?.name =
                StringResource(R.string.sort_creation_date)
            sorts.firstOrNull { s -> s.sort.column == "created-by-id" }?.name =
                StringResource(R.string.sort_created_by)
            sorts.firstOrNull { s -> s.sort.column == "item-title" }?.name =
                StringResource(R.string.sort_title)
            sorts.firstOrNull { s -> s.sort.column == "subitems-sort" }?.name =
                StringResource(R.string.sort_number_of_subitems)
            sorts.forEach { s ->
                board.itemAttributes.firstOrNull { attr -> s.sort.column == attr.key }?.let {
                    s.name = DynamicString(it.name)
                }
            }

            // Lists the four built-in columns first, then one item per attribute. The last
            // argument is true when no current rule uses that column.
            allAvailableSortsWithColumnName.clear()
            allAvailableSortsWithColumnName.add(
                SortDialogItem(
                    "created-at",
                    StringResource(R.string.sort_creation_date),
                    sorts.none { s -> s.sort.column == "created-at" },
                )
            )
            allAvailableSortsWithColumnName.add(
                SortDialogItem(
                    "created-by-id",
                    StringResource(R.string.sort_created_by),
                    sorts.none { s -> s.sort.column == "created-by-id" })
            )
            allAvailableSortsWithColumnName.add(
                SortDialogItem(
                    "item-title",
                    StringResource(R.string.sort_title),
                    sorts.none { s -> s.sort.column == "item-title" })
            )
            allAvailableSortsWithColumnName.add(
                SortDialogItem(
                    "subitems-sort",
                    StringResource(R.string.sort_number_of_subitems),
                    sorts.none { s -> s.sort.column == "subitems-sort" })
            )
            allAvailableSortsWithColumnName.addAll(
                board.itemAttributes.map { itemAttribute ->
                    SortDialogItem(
                        itemAttribute.key,
                        DynamicString(itemAttribute.name),
                        sorts.none { s -> s.sort.column == itemAttribute.key }
                    )
                }
            )
            _availableSorts.update { allAvailableSortsWithColumnName }

            _sortsFlow.update { sorts.filter { it.name != null } }
            // A new list, so later add, remove and replace calls on sorts leave this snapshot
            // unchanged.
            initialSortConfig = sorts.toMutableList()
            _stateFlow.update {
                it.copy(
                    showEmptyScreen = initialSortConfig.isEmpty(),
                    canEdit = canEdit,
                    isArchivedOrDeleted = (board.archived || board.deleted),
                    hasFeatureConflicts = board.hasFeatureConflicts ?: false
                )
            }
            checkForChanges()
        }
    }

    /**
     * Does nothing unless the view's config is a TableConfiguration. The full sorts list, unnamed
     * entries included, replaces the stored sorts.
     */
    suspend fun saveChanges() {
        val configuration: BoardViewConfiguration? =
            if (boardView?.config is TableConfiguration) {
                (boardView?.config as? TableConfiguration)?.copy(
                    sorts = sorts.map { it.sort }
                )
            } else {
                null
            }
        configuration?.let {
            updateBoardViewConfiguration(it)
        }
    }

    private suspend fun updateBoardViewConfiguration(configuration: BoardViewConfiguration) {
        // Starts a new coroutine in viewModelScope, so this returns before the request finishes;
        // the result arrives only through stateFlow.
        viewModelScope.launch {
            boardRepository.updateBoardViewConfiguration(
                spaceId, boardId, boardViewId, configuration
            )
                .onEach { resource ->
                    when (resource) {
                        is Resource.Error -> {
                            _stateFlow.value = _stateFlow.value.copy(
                                isLoading = false,
                                // An invalid argument here means no columns are left, so show a specific message
                                errorType = resource.errorType.let { errorType ->
                                    if (errorType is ErrorType.ErrorInvalidArgument) {
                                        ErrorType.ErrorInvalidArgument(StringResource(R.string.dialog_column_visibility_error_no_columns))
                                    } else errorType
                                }
                            )
                        }

                        is Resource.Loading -> {
                            _stateFlow.value = _stateFlow.value.copy(isLoading = true)
                        }

                        is Resource.Success -> {
                            _stateFlow.value = _stateFlow.value.copy(
                                isLoading = false,
                                savedChanges = true
                            )
                        }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Removes the first rule equal to the argument from both the working list and the published
     * list, then frees its column in the menu.
     */
    fun deleteSort(sort: SortWithColumnName) {
        sorts.remove(sort)
        _sortsFlow.update { it - sort }
        updateAvailableSorts()
        checkForChanges()
    }

    /**
     * edited uses list equality, so undoing an edit that restores the same rules in the same order
     * reports no change. addNewItemEnabled stays true while at least one column is still unused.
     */
    private fun checkForChanges() {
        _stateFlow.value = _stateFlow.value.copy(
            edited = initialSortConfig != sorts,
            allCleared = sorts.isEmpty(),
            addNewItemEnabled = allAvailableSortsWithColumnName.any { sort -> sort.enabled }
        )
    }

    fun resetErrorState() {
        _stateFlow.update {
            it.copy(errorType = null)
        }
    }

    /**
     * Every column becomes free and unselected. The snapshot is kept, so edited is true if the
     * view had any rules.
     */
    fun clearAll() {
        sorts.clear()
        _sortsFlow.update { emptyList() }
        allAvailableSortsWithColumnName.forEach {
            it.enabled = true
            it.selected = false
        }
        _availableSorts.update { allAvailableSortsWithColumnName }
        checkForChanges()
    }

    private fun addSort(sort: SortWithColumnName) {
        // Hides the empty screen once the first rule is added to a view that had none.
        if (_stateFlow.value.showEmptyScreen == true) {
            _stateFlow.update {
                it.copy(
                    showEmptyScreen = false
                )
            }
        }
        sorts.add(sort)
        _sortsFlow.update { it + sort }
        updateAvailableSorts()
        checkForChanges()
    }

    /**
     * orderBy is compared only with the ASC ordinal, so any other integer gives DESC. An index
     * outside 0 until sorts.size, such as the -1 from findItemIndex, appends a new rule; an index
     * in range replaces the rule at that position.
     */
    fun addEditSort(
        index: Int,
        sortBy: String,
        name: UIText,
        orderBy: Int,
    ) {
        val order: SortOrder = if (orderBy == SortOrder.ASC.ordinal) {
            SortOrder.ASC
        } else {
            SortOrder.DESC
        }
        if (index < 0 || index >= sorts.size) {
            addSort(
                SortWithColumnName(
                    Sort(sortBy, order), name
                )
            )
        } else {
            this.sorts[index] =
                SortWithColumnName(
                    Sort(sortBy, order),
                    name
                )
            // Rebuilt from the working list rather than patched, so the replaced entry appears at
            // the same position.
            _sortsFlow.update {
                sorts.filter { it.name != null }
            }
            updateAvailableSorts()
            checkForChanges()
        }
    }

    /**
     * Returns -1 for null or for an item not in the list, which addEditSort treats as "add".
     */
    fun findItemIndex(item: SortWithColumnName?): Int {
        return if (item == null) {
            -1
        } else {
            sorts.indexOf(item)
        }
    }

    /**
     * Clears the previous selection first, so at most one item is selected when all changes go
     * through this method.
     */
    fun setSelectedColumn(newSelected: SortDialogItem) {
        allAvailableSortsWithColumnName.firstOrNull { it.selected }?.selected = false
        newSelected.selected = true
        _availableSorts.update { allAvailableSortsWithColumnName }
    }

    /**
     * A column is enabled only when no rule in the working list sorts by it. For example, after
     * deleting the "item-title" rule, that item becomes enabled again.
     */
    fun updateAvailableSorts() {
        allAvailableSortsWithColumnName.forEach { item ->
            item.enabled = !sorts.any { sort -> sort.sort.column == item.columnId }
        }
        _availableSorts.update {
            allAvailableSortsWithColumnName
        }
    }
}
