package com.valvivik.android.ui.board

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.gson.internal.LinkedTreeMap
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.BoardView
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.LinkAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.item_group.ItemGroupCreateReq
import com.valvivik.android.data.model.table.RowType
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.data.model.table.TableRow
import com.valvivik.android.data.model.table.TableViewData
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseErrorState
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.FiltersUtil
import com.valvivik.android.utils.SortUtil
import com.valvivik.android.utils.toFormattedNumberString
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A ViewModel that takes the retrieved Board data from
 * [com.valvivik.android.data.repository.BoardRepository]
 * and adapts it so the Table view can display the data.
 *
 * Holds a States, [stateFlow], which includes all the available [BaseErrorState] in the [BaseViewModel]
 * and a new State [newTableRowsFlow] which holds the data required to display the board into
 * a TableView. This data is filtered based on the Column Names in the configuration of the View for the Board.
 *
 * @property boardRepository The repository that provides the Board data.
 * @property itemRepository The repository that manages the updates of Item's data.
 * @property newTableRowsFlow The state of the Groups and Items adapted to the Table View.
 * @property workspaceId The id of the Workspace that this Boards belongs to.
 * @property boardId The id of the Board.
 * @property boardViewId The id of the View to adapt the data.
 * @property searchViewState The [SearchViewState] class that holds the state of the current SearchView.
 * @property boardWithExcludedItems The Board data.
 * @property stateFlow The Error State of the current ViewModel.
 * @property restorePosition The position to restore for the table after unfiltering the data.
 *
 * @param savedStateHandle Automatic param to get the workspaceId, boardId, and boardViewId of the current Board.
 * @param boardRepository The repository that provides the Board data.
 * @param itemRepository The repository that manages the updates of Item's data.
 */
class TableViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    private val workspaceId: Long = savedStateHandle.get<Long>("workspaceId")!!
    private val boardId: Long = savedStateHandle.get<Long>("boardId")!!
    private val boardViewId: Long = savedStateHandle.get<Long>("boardViewId")!!

    private val _newTableRowsFlow =
        MutableStateFlow(TableViewData())
    val newTableRowsFlow: StateFlow<TableViewData> = _newTableRowsFlow.asStateFlow()
    private var boardWithExcludedItems: BoardWithExcludedItems? = null

    private val _stateFlow = MutableStateFlow(BaseErrorState())
    val stateFlow = _stateFlow.asStateFlow()

    private val _searchViewStateFlow = MutableStateFlow(SearchViewState())
    val searchViewState = _searchViewStateFlow.asStateFlow()

    private var restorePosition = -1

    init {
        observeBoardFlow()
        observeItemUpdateFlow()
    }

    /**
     * Creates a new item group titled [groupTitle], using the first color not yet taken by a displayed group
     */
    fun createNewGroup(groupTitle: String) {
        viewModelScope.launch {
            val usedColors =
                _newTableRowsFlow.value.stickyColumnItems?.filterIsInstance<TableItem.GroupNameItem>()
                    ?.map { it.color }
            // When every color is taken, or there are no sticky rows, the first color in the
            // palette is used.
            val color =
                usedColors?.let { colors -> ColorsMapper.COLORS.keys.firstOrNull { it !in colors } }
                    ?: ColorsMapper.COLORS.keys.first()
            val itemGroupCreateReq = ItemGroupCreateReq(color, groupTitle)
            boardRepository.createItemGroup(workspaceId, boardId, itemGroupCreateReq).onEach { resource ->
                when (resource) {
                    is Resource.Success-> {}

                    is Resource.Loading-> {}

                    is Resource.Error-> {
                        // Success and Loading are ignored because new groups reach the table
                        // through boardWithExcludedItemsFlow.
                        _stateFlow.update { it.copy(errorType = resource.errorType) }
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Creates a new item in the group [itemGroupId]; when it is -1, the first group shown by the view is used
     */
    fun createNewItem(itemGroupId: Long, itemTitle: String) {
        var groupId = itemGroupId
        if (groupId == -1L) {
            // When the board has not loaded yet, boardWithExcludedItems is null, groupId stays -1
            // and the call does nothing.
            boardWithExcludedItems?.let { boardWithExcludedItems ->
                // get individual group Id
                val boardView: BoardView? = boardWithExcludedItems.board.boardViews?.find {
                    it.id == boardViewId
                }
                val filters = boardView?.configuration?.filters ?: listOf()

                val groupFilters: List<Filter> = filters.filter { filter ->
                    (filter.column == "item-group-id")
                }

                val sortedGroupFlow: List<ItemGroup> =
                    boardWithExcludedItems.board.itemGroups.filter { itemGroup ->
                        (groupFilters.isEmpty() || (groupFilters.any { filter ->
                            (filter.value as Double).toLong() == itemGroup.id.toLong()
                        } || itemGroup.id.toLong() in boardWithExcludedItems.excludedGroupIds))
                    }.sortedBy { itemGroup ->
                        itemGroup.ranking
                    }

                // If no group is left after filtering, groupId stays -1 and no item is created.
                groupId = (sortedGroupFlow.firstOrNull())?.id?.toLong() ?: -1

            }
        }
        if (groupId != -1L) {
            viewModelScope.launch {
                val itemCreateReq = ItemCreateReq(groupId, itemTitle)
                itemRepository.createItem(workspaceId, boardId, itemCreateReq)
                    .onEach { itemState ->
                        when (itemState) {
                            is Resource.Success -> {
                            }
                            is Resource.Error -> {
                                _stateFlow.update { it.copy(errorType = itemState.errorType) }
                            }
                            is Resource.Loading -> {
                            }
                        }

                    }.launchIn(this)
            }
        }

    }

    /**
     * The observer for the flow of individual item attribute Updates
     */
    private fun observeItemUpdateFlow() {
        viewModelScope.launch {
            itemRepository.itemAttributeValueUpdateFlow.onEach {
                // A null emission means there has been no update yet, and it is skipped.
                if (it != null) {
                    when (it.result) {
                        is Resource.Success -> {
                        }
                        is Resource.Error -> {
                            _stateFlow.update { baseErrorState ->
                                baseErrorState.copy(
                                    errorType = it.result.errorType
                                )
                            }
                        }
                        is Resource.Loading -> {}
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * The observer for the Flow that fetches the data to display on the Table of this Board
     */
    private fun observeBoardFlow() {
        viewModelScope.launch {
            boardRepository.boardWithExcludedItemsFlow.onEach {
                when (it) {
                    is Resource.Success -> {
                        if (it.data != null) {
                            // The table is rebuilt before the new board is stored. A search that
                            // runs while this rebuild is under way still adapts the previous
                            // board.
                            adaptBoardForTableViewV3(it.data, searchViewState.value.query.toString())
                            boardWithExcludedItems = it.data
                        }
                    }
                    is Resource.Error -> {
                        _stateFlow.update { baseErrorState ->
                            baseErrorState.copy(
                                errorType = it.errorType
                            )
                        }
                    }
                    is Resource.Loading -> {}
                }
            }.launchIn(this)
        }
    }

    fun searchBoard(query: String, scrollPosition: Int) {
        // The scroll position is saved only on the first typed character, when the query goes from
        // empty to one character. It is the position the table returns to once the search is
        // cleared again.
        val shouldRestore = searchViewState.value.query.isEmpty() && query.length == 1

        if (shouldRestore) {
            restorePosition = scrollPosition
        }
        // Without loaded board data a search only records the restore position, and the rows stay
        // as they are.
        boardWithExcludedItems?.let { adaptBoardForTableViewV3(it, query) }
    }

    /**
     * Adapts the incoming [BoardWithExcludedItems] and converts it to the desired [TableViewData]
     * which contains the basic [TableItem] based on its type
     * Filters the rows based on the query
     * Filters the rows based on the column filters made for the view
     * @param query: The query string for searching or filtering items
     * @param boardWithExcludedItems: Incoming Board data that contains the items and groups of, but not limited to, the Board
     */
    private fun adaptBoardForTableViewV3(
        boardWithExcludedItems: BoardWithExcludedItems,
        query: String = ""
    ) {
        val boardItemRows: MutableList<TableRow> = mutableListOf()
        val stickyColumnItems: MutableList<TableItem> = mutableListOf()

        // If the view is not on the board, the rows are left unchanged.
        val boardView: BoardView =
            boardWithExcludedItems.board.boardViews?.find { it.id == boardViewId } ?: return

        val columnKeys =
            boardView.configuration?.columns?.map { column -> column.key } ?: listOf()
        val hiddenColumnKeys =
            boardView.configuration?.columns?.filter { it.hidden }?.map { it.key } ?: listOf()
        val boardItemAttributesByKey =
            boardWithExcludedItems.board.itemAttributes.associateBy { it.key }
        // Only keys that appear in both the view configuration and the board attributes are kept,
        // in the order the view gives them. The non-null assertion cannot fail because the key was
        // checked just before.
        val sortedItemAttributes: List<ItemAttribute> =
            columnKeys.filter { boardItemAttributesByKey.containsKey(it) }
                .map { boardItemAttributesByKey[it]!! }
        val sortedItems = boardWithExcludedItems.board.items

        val filters = boardView.configuration?.filters ?: listOf()
        val columnFilters: List<Filter> = filters.filter { filter ->
            (filter.column != "item-group-id")
        }

        val groupFilters: List<Filter> = filters.filter { filter ->
            (filter.column == "item-group-id")
        }

        // A copy is made here so that FiltersUtil and SortUtil work on their own list and the
        // board's list is not changed.
        val excludedItems = boardWithExcludedItems.excludedItemsIds.toMutableList()

        var remainingItems = sortedItems
        // Groups are taken by ranking. Each group then takes its items out of remainingItems, so a
        // later group never scans items an earlier group already claimed, and items with no
        // matching group are never shown.
        boardWithExcludedItems.board.itemGroups.filter { itemGroup ->
            (groupFilters.isEmpty() || (groupFilters.any { filter ->
                (filter.value as Double).toLong() == itemGroup.id.toLong()
            } || itemGroup.id.toLong() in boardWithExcludedItems.excludedGroupIds))
        }.sortedBy { it.ranking }.forEach { itemGroup ->
            val (itemsOfGroup, otherItems) = remainingItems.partition { it.itemGroupId == itemGroup.id.toLong() }
            remainingItems = otherItems

            // Hidden columns are left out of the cells and the sort, but filtering and search
            // still look at every configured column.
            val columnsWithoutHidden = sortedItemAttributes.filter { sortedItem ->
                sortedItem.key !in hiddenColumnKeys
            }

            // Keep the items that pass the column filters and match the search query
            val filteredSortedItems = itemsOfGroup.filter { taskItem ->
                FiltersUtil.itemFilters(
                    taskItem,
                    columnFilters,
                    sortedItemAttributes,
                    excludedItems
                )
            }.filter { filteredTask ->
                FiltersUtil.checkSearchQueryForItem(filteredTask, query, sortedItemAttributes)
            }.let { fList ->
                if (!boardView.configuration?.sorts.isNullOrEmpty()) {
                    val sortUtil = SortUtil(
                        boardView.configuration?.sorts!!,
                        columnsWithoutHidden,
                        excludedItems
                    )
                    // Items are ordered by ranking first so that items the sort treats as equal
                    // keep their ranking order, because sortedWith is a stable sort.
                    fList.sortedBy { it.ranking }
                        .sortedWith(sortUtil)
                } else {
                    fList.sortedBy { it.ranking }
                }
            }

            val isGroupDisplayable = shouldDisplayGroup(
                itemGroup,
                filteredSortedItems,
                columnFilters,
                groupFilters,
                query,
                boardWithExcludedItems.excludedGroupIds
            )
            if (isGroupDisplayable) {
                val itemRow = mutableListOf<TableItem>()
                // Each row starts with an empty cell that lines up with the sticky name column, so
                // cell i+1 matches visible column i.
                itemRow.add(TableItem.EmptyItem)

                stickyColumnItems.add(
                    TableItem.GroupNameItem(
                        id = itemGroup.id,
                        groupName = itemGroup.title.trim(),
                        color = itemGroup.color
                    )
                )

                // Group row for each group
                // create a list with: 1st cell: "", then all names of visible attributes
                columnsWithoutHidden.forEach { itemAttribute ->
                    itemRow.add(
                        TableItem.ColumnNameItem(
                            id = itemAttribute.key,
                            columnName = itemAttribute.name
                        )
                    )
                }

                boardItemRows.add(
                    TableRow(
                        type = RowType.GroupRow(groupId = itemGroup.id),
                        tableItems = itemRow
                    )
                )

                filteredSortedItems.forEach { item ->

                    val itemRowItems = mutableListOf<TableItem>()
                    itemRowItems.add(TableItem.EmptyItem)

                    stickyColumnItems.add(
                        TableItem.TaskNameItem(
                            id = item.id,
                            groupName = item.title.trim(),
                            color = itemGroup.color,
                            comments = item.commentCount
                        )
                    )

                    addItem(columnsWithoutHidden, itemRowItems, item)

                    boardItemRows.add(
                        TableRow(
                            type = RowType.ItemRow(
                                groupId = itemGroup.id,
                                itemId = item.id
                            ), tableItems = itemRowItems
                        )
                    )
                }

                // Group row for the AddNewItem
                val addItemRow = mutableListOf<TableItem>()
                addItemRow.add(TableItem.EmptyItem)
                // 1st cell is empty, rest corresponds to the addnewTask labels for the remaining cells
                for (i in 0 until columnsWithoutHidden.size) {
                    addItemRow.add(TableItem.AddNewTaskEmptyItem(groupId = itemGroup.id))
                }

                // Needs groupId, groupTitle and color
                boardItemRows.add(
                    TableRow(
                        type = RowType.AddNewItemRow(
                            groupId = itemGroup.id,
                            groupTitle = itemGroup.title,
                            itemGroupColor = itemGroup.color
                        ),
                        tableItems = addItemRow
                    )
                )

                // Needs groupId, the last column index, groupTitle and color
                stickyColumnItems.add(
                    TableItem.AddNewTaskItem(
                        groupId = itemGroup.id,
                        columnIndex = columnsWithoutHidden.size - 1,
                        itemGroupTitle = itemGroup.title,
                        itemGroupColor = itemGroup.color
                    )
                )
            }
        }

        // The sticky column and tableRows are built in step, one sticky entry for each row. Every
        // group adds a header, one entry per item and an add-item entry.
        _newTableRowsFlow.update {
            TableViewData(
                stickyColumnItems = stickyColumnItems,
                tableRows = boardItemRows,
                lastAddedItemId = boardWithExcludedItems.lastAddedItemId,
                scrollToLastAddedItem = boardWithExcludedItems.lastAddedItemId != it.lastAddedItemId,
                lastAddedGroupId = boardWithExcludedItems.lastAddedGroupId,
                scrollToLastAddedGroup = boardWithExcludedItems.lastAddedGroupId != it.lastAddedGroupId
            )
        }
    }

    /**
     * Checks if a group should be displayed based on specified filters and query conditions.
     *
     * @param itemGroup The item group to be checked.
     * @param filteredItems The list of items that have been filtered by the provided filters or query.
     * @param columnFilters The list of filters applied to item columns.
     * @param groupFilters The list of filters applied to group columns.
     * @param query The search query string.
     * @param excludedGroupIds The ids of the groups excluded by the board.
     *
     * @return `true` if the group should be displayed based on the provided conditions, `false` otherwise.
     */
    private fun shouldDisplayGroup(
        itemGroup: ItemGroup,
        filteredItems: List<TaskItem>,
        columnFilters: List<Filter>,
        groupFilters: List<Filter>,
        query: String,
        excludedGroupIds: Set<Long>
    ): Boolean {
        // A group whose title contains the query is always shown
        if (query.isNotEmpty() && itemGroup.title.contains(query, ignoreCase = true)) {
            return true
        }
        // While searching, a group without matching items is hidden
        if (query.isNotEmpty() && filteredItems.isEmpty()) {
            return false
        }
        // With active filters, an empty group is shown only when it is excluded
        if (filteredItems.isEmpty() &&
            (columnFilters + groupFilters).isNotEmpty() &&
            itemGroup.id.toLong() !in excludedGroupIds
        ) {
            return false
        }
        return true
    }

    /**
     * Converts the incoming [ItemAttribute] from API to the Table Item Type UI
     * @param sortedItemAttributes The list of [ItemAttribute] to be displayed
     * @param itemRowItems The initial list
     * @param item [TaskItem] The task item to be converted
     */
    private fun addItem(
        sortedItemAttributes: List<ItemAttribute>,
        itemRowItems: MutableList<TableItem>,
        item: TaskItem
    ) {
        sortedItemAttributes.forEach { itemAttribute ->
            when (itemAttribute.type) {
                AttributeType.PERSON.name -> {//multi select
                    val persons: List<AttributePerson> =
                        (item.attributes[itemAttribute.key] as ArrayList<*>?)?.map { person ->
                            person as LinkedTreeMap<*, *>
                            AttributePerson(
                                id = (person["id"] as Double).toLong(),
                                team = person["team"] as Boolean
                            )
                        } ?: emptyList()
                    itemRowItems.add(
                        TableItem.PersonItem(
                            attributePeople = persons,
                            itemId = item.id,
                            columnId = itemAttribute.id,
                            columnTitle = itemAttribute.name,
                            columnKey = itemAttribute.key
                        )
                    )
                }

                AttributeType.DATE_TIME.name -> {
                    val date: String = item.attributes[itemAttribute.key] as String? ?: ""
                    val dateTimeConfiguration = itemAttribute.configuration?.dateTimeConfiguration
                    itemRowItems.add(
                        TableItem.DateItem(
                            date = date,
                            dateTimeConfiguration = dateTimeConfiguration,
                            itemId = item.id,
                            columnId = itemAttribute.id,
                            columnTitle = itemAttribute.name,
                            columnKey = itemAttribute.key
                        )
                    )
                }

                AttributeType.LINK.name -> {
                    // A link attribute must have a url. If url is null, the cast to String throws.
                    // displayText may be null.
                    val link: LinkAttribute? = (item.attributes[itemAttribute.key] as LinkedTreeMap<*, *>?)?.let {
                        LinkAttribute(
                            displayText = it["displayText"] as String?,
                            url = it["url"] as String
                        )
                    }
                    itemRowItems.add(
                        TableItem.LinkItem(
                            link = link,
                            itemId = item.id,
                            columnId = itemAttribute.id,
                            columnTitle = itemAttribute.name,
                            columnKey = itemAttribute.key
                        )
                    )
                }

                AttributeType.RICH_TEXT.name -> {
                    val richText: String =
                        (item.attributes[itemAttribute.key] as String?) ?: ""
                    itemRowItems.add(
                        TableItem.RichTextItem(
                            richText = richText,
                            itemId = item.id,
                            columnId = itemAttribute.id,
                            columnTitle = itemAttribute.name,
                            columnKey = itemAttribute.key
                        )
                    )
                }

                AttributeType.STATUS.name -> { // Default Name column default value defined in attributeConfiguration
                    val statusKey = item.attributes[itemAttribute.key] as String?
                    val statusValue = itemAttribute.configuration?.values?.firstOrNull {
                        it.key == (statusKey ?: itemAttribute.configuration?.defaultValue)
                    }!!

                    itemRowItems.add(
                        TableItem.StatusItem(
                            statusTitle = statusValue.title,
                            color = statusValue.color,
                            statusKey = statusValue.key,
                            itemId = item.id,
                            columnId = itemAttribute.id,
                            columnTitle = itemAttribute.name,
                            columnKey = itemAttribute.key
                        )
                    )
                }

                AttributeType.STRING.name -> {
                    val string: String =
                        (item.attributes[itemAttribute.key] as String?) ?: ""
                    itemRowItems.add(
                        TableItem.StringItem(
                            string = string,
                            itemId = item.id,
                            columnId = itemAttribute.id,
                            columnTitle = itemAttribute.name,
                            columnKey = itemAttribute.key
                        )
                    )
                }

                AttributeType.NUMBER.name -> {
                    // A missing number gives an empty cell and is never shown as zero.
                    val number = item.attributes[itemAttribute.key]?.toFormattedNumberString() ?: ""
                    itemRowItems.add(
                        TableItem.NumberItem(
                            number = number,
                            itemId = item.id,
                            columnId = itemAttribute.id,
                            columnTitle = itemAttribute.name,
                            columnKey = itemAttribute.key
                        )
                    )
                }

                AttributeType.TAG.name -> {
                    val tagData: String? =
                        (item.attributes[itemAttribute.key] as String?)
                    // Tags are stored as a single comma-separated string. For example, "a,b" gives
                    // tags [a, b], a count of 2, and the title and color come from the value keyed
                    // "a".
                    val tags = tagData?.split(",")
                    val statusValue = itemAttribute.configuration?.values?.firstOrNull {
                        it.key == tags?.firstOrNull()
                    }
                    // If the first tag is not a configured value, an empty tag cell is shown, even
                    // when there are other tags.
                    if (tags.isNullOrEmpty() || statusValue == null) {
                        itemRowItems.add(
                            TableItem.TagItem(
                                "",
                                "",
                                emptyList(),
                                0,
                                item.id,
                                itemAttribute.id,
                                itemAttribute.name,
                                itemAttribute.key
                            )
                        )
                    } else {
                        itemRowItems.add(
                            TableItem.TagItem(
                                statusValue.title,
                                statusValue.color,
                                tags,
                                tags.size,
                                item.id,
                                itemAttribute.id,
                                itemAttribute.name,
                                itemAttribute.key
                            )
                        )
                    }
                }
            }
        }
    }

    /**
    Resets the BaseErrorState flow,
     */
    fun resetStateError() {
        _stateFlow.update { baseErrorState: BaseErrorState -> baseErrorState.copy(errorType = null) }
    }

    /**
    Clears the scroll requests for the last added item and group, so the table no longer scrolls to them.
     **/
    fun clearAddItemOrGroupRestore() {
        _newTableRowsFlow.update { tableViewData ->
            tableViewData.copy(
                scrollToLastAddedGroup = false,
                scrollToLastAddedItem = false
            )
        }
    }

    fun saveSearchViewState(query: String, iconified: Boolean) {
        _searchViewStateFlow.update {
            SearchViewState(
                query = query,
                iconified = iconified,
                restore = query.isEmpty() && restorePosition != -1,
                restorePosition = restorePosition
            )
        }
    }

    fun clearSearchRestore() {
        // Setting the value to -1 clears the saved position, so the next saveSearchViewState does
        // not ask for a restore again.
        restorePosition = -1
        _searchViewStateFlow.update {
            it.copy(
                restore = false,
                restorePosition = restorePosition
            )
        }
    }

    data class SearchViewState(
        val query: CharSequence = "",
        val iconified: Boolean = true,
        val restore: Boolean = false,
        val restorePosition: Int = -1
    )

}
