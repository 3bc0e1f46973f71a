/*
 * Loads one item and its board, then builds a list of possible parent items, with group headers,
 * for a screen that either converts the item into a subitem or moves it under another parent,
 * depending on typeOfScreen. prepareData starts both repository loads and combines taskFlow with
 * boardFlow. Once both are Success, initialize fills the selection fields and the flat items list,
 * and adaptToSelectableItem turns that list into itemsFlow. setSelectedGroup, setSearchFilter and
 * discard change the selection or the filter and rebuild itemsFlow. changeParentItem sends the
 * update and reports its progress through stateFlow; it reads the lateinit map, so it needs
 * initialize to have run first.
 */
package com.valvivik.android.ui.task.convert_to_subitem

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.RankingHandlerHelper
import com.valvivik.android.utils.lexorank.LexoRank
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase

class ConvertToSubitemViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Keys are matched against selectedItemId in changeParentItem, and the values supply both the
     * parent entries listed on screen and their subitems.
     */
    private lateinit var groupedItemsAndSubitems: Map<Long, ItemWithSubitems>
    /**
     * Passed to every SelectableItem. In convert mode it is the loaded item itself; in
     * change-parent mode it is the item's current parent, or null when it has none.
     */
    private var currentlyLabeledItemId: Long? = null
    /**
     * Stays false until initialize finds the entry whose parent is the loaded item and sees that
     * its subitem list is not empty; it is sent as changeParentItemOfSubitems.
     */
    private var doesCurrentItemHaveSubitems: Boolean = false

    /**
     * A var because the board may report a different space; the four arguments use !!, so a
     * missing one throws while the view model is built.
     */
    private var spaceId = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId = savedStateHandle.get<Number>("boardId")!!.toLong()
    private val itemId = savedStateHandle.get<Number>("itemId")!!.toLong()
    /**
     * Compared with TypesOfScreen ordinals; any other value leaves selectedItemId at -1 and
     * currentlyLabeledItemId at null.
     */
    private val typeOfScreen = savedStateHandle.get<Number>("typeOfScreen")!!.toInt()

    private val _stateFlow =
        MutableStateFlow(ConvertToSubitemFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    private val _itemsFlow = MutableStateFlow<List<ItemsAndGroups>>(emptyList())
    val itemsFlow = _itemsFlow.asStateFlow()

    private var items = listOf<ItemWithGroup>()
    /**
     * -1 means nothing is selected, and it matches no key in groupedItemsAndSubitems.
     */
    private var selectedItemId: Long = -1L
    private var selectedItemGroupId: Long = -1L
    private var selectedItemName: String = ""
    private var currentItemRanking: String = ""

    init {
        prepareData()
    }

    private fun prepareData() {
        _stateFlow.update {
            it.copy(isLoading = true)
        }
        viewModelScope.launch {

            // The return values of these two calls are not used; their results are read from
            // taskFlow and boardFlow below.
            itemRepository.getItem(
                spaceId = spaceId,
                boardId = boardId,
                itemId = itemId
            )
            boardRepository.getBoard(
                spaceId = spaceId,
                boardId = boardId
            )
            // Runs on every emission of either flow, so each new pair of Success values rebuilds
            // the whole state. Loading values change nothing, and when both flows hold errors the
            // task error is the one shown.
            combine(
                itemRepository.taskFlow,
                boardRepository.boardFlow
            ) { taskRecourse, boardRecourse ->
                if (taskRecourse is Resource.Success && boardRecourse is Resource.Success) {
                    taskRecourse.data?.let { taskItem ->
                        boardRecourse.data?.let { boardData ->
                            initialize(taskItem, boardData)

                            // Stores the board's space in SavedStateHandle so a recreated view
                            // model starts from the same space.
                            if (boardData.spaceId != spaceId) {
                                spaceId = boardData.spaceId
                                savedStateHandle.set("spaceId", boardData.spaceId)
                            }
                        }
                    }
                } else {
                    if (taskRecourse is Resource.Error) {
                        _stateFlow.update {
                            it.copy(isLoading = false, errorType = taskRecourse.errorType)
                        }
                    } else if (boardRecourse is Resource.Error) {
                        _stateFlow.update {
                            it.copy(isLoading = false, errorType = boardRecourse.errorType)
                        }
                    }
                }
            }.launchIn(this)

            // Flags wsDeleted only when the deleted id equals this screen's item; deletions of
            // other items and null values are ignored.
            boardRepository.itemDeletedFlow.onEach {
                it?.let {
                    if (it == itemId) {
                        _stateFlow.update {
                            it.copy(wsDeleted = true)
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * If the task's id is not among boardData.items, nothing is set and isLoading stays true.
     * itemName comes from the task, while itemTitle comes from the board's copy of the item.
     */
    private fun initialize(itemData: TaskItem, boardData: BoardExtendedResponse) {
        groupedItemsAndSubitems = boardData.groupedItemsAndSubitems
        boardData.items.find { it.id == itemData.id }?.let { item ->
            item.title.let { title ->
                item.id.let { id ->
                    _stateFlow.value = ConvertToSubitemFragmentState(
                        isLoading = false,
                        itemName = itemData.title,
                        ranking = itemData.ranking,
                        itemId = id,
                        itemTitle = title,
                        errorType = null,
                        entityName = boardData.entityName,
                        childEntityName = boardData.childEntityName
                    )
                    if (typeOfScreen == ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CONVERT_TO_SUBITEM.ordinal) {
                        selectedItemId = id
                    } else if (typeOfScreen == ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CHANGE_PARENT_ITEM.ordinal) {
                        selectedItemId = item.parentId ?: -1
                    }
                    selectedItemName = title
                    selectedItemGroupId = item.itemGroupId
                    if (typeOfScreen == ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CONVERT_TO_SUBITEM.ordinal) {
                        currentlyLabeledItemId = item.id
                    } else if (typeOfScreen == ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CHANGE_PARENT_ITEM.ordinal) {
                        currentlyLabeledItemId = item.parentId
                    }
                    currentItemRanking = item.ranking

                    // One entry per parent item, sorted by groupRanking. first throws if a
                    // parent's itemGroupId matches no group in itemGroups. sortedBy is stable, so
                    // items in the same group keep the map's order.
                    items = groupedItemsAndSubitems.values.map { itemWithSubitems ->
                        val hasSubitems =
                            itemWithSubitems.subitemsList.isNullOrEmpty().not()
                        if (item.id == itemWithSubitems.parentItem.id) {
                            doesCurrentItemHaveSubitems = hasSubitems
                        }
                        val group =
                            boardData.itemGroups.first { it.id == itemWithSubitems.parentItem.itemGroupId }
                        itemWithSubitems.parentItem.run {
                            ItemWithGroup(
                                id = this.id,
                                ranking = ranking,
                                title = this.title,
                                groupId = itemGroupId,
                                groupColor = group.color,
                                groupName = group.title,
                                groupRanking =  group.ranking
                            )
                        }
                    }.sortedBy { it.groupRanking }
                    adaptToSelectableItem()
                }
            }
        }
    }

    /**
     * Filters items by the current searchFilter and puts a GroupName header before each run of
     * items sharing a groupId. For example, A and B in g1 and C in g2 give [g1, A, B, g2, C]. C
     * has index 2 and one header is already in, so its header goes in at position 3, which is the
     * end of the list.
     */
    private fun adaptToSelectableItem() {
        val itemsAndGroups = mutableListOf<ItemsAndGroups>()
        // Holds a group id despite its name; starting at -1 makes the first item always get a
        // header.
        var recentGroupName = -1L
        var addedGroupNames = 0
        // Headers are correct only while items of one group are next to each other, which the
        // groupRanking sort gives when each group has its own ranking.
        items.filter {
            it.title.searchIgnoringDiacriticsAndCase(
                query = stateFlow.value.searchFilter
            )
        }.forEachIndexed { index, item ->
            val selectableItem = ItemsAndGroups.SelectableItem(
                item,
                item.id == selectedItemId,
                currentlyLabeledItemId
            )
            // A group header is inserted before the first item of each new group
            if (item.groupId != recentGroupName) {
                recentGroupName = item.groupId
                itemsAndGroups.add(index + addedGroupNames, ItemsAndGroups.GroupName(item.groupName))
                addedGroupNames++
            }
            itemsAndGroups.add(selectableItem)
        }
        _itemsFlow.value = itemsAndGroups
    }

    fun setSelectedGroup(itemId: Long, itemName: String, itemGroupId: Long) {
        selectedItemId = itemId
        selectedItemName = itemName
        selectedItemGroupId = itemGroupId
        // In convert mode there is a change when the chosen item differs from the loaded item. In
        // change-parent mode every choice counts as a change if the item had no parent.
        if (typeOfScreen == ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CONVERT_TO_SUBITEM.ordinal) {
            _stateFlow.update { it.copy(hasChanges = selectedItemId != stateFlow.value.itemId) }
        } else if (typeOfScreen == ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CHANGE_PARENT_ITEM.ordinal) {
            _stateFlow.update { it.copy(hasChanges = currentlyLabeledItemId == null || selectedItemId != currentlyLabeledItemId) }
        }
        adaptToSelectableItem()
    }

    fun setSearchFilter(filter: String) {
        _stateFlow.update {
            it.copy(
                searchFilter = filter
            )
        }
        adaptToSelectableItem()
    }

    /**
     * Restores the selection to stateFlow's itemId and itemTitle, which after a successful update
     * are the new parent's, and clears hasChanges. selectedItemGroupId is left as it was.
     */
    fun discard() {
        selectedItemId = stateFlow.value.itemId
        selectedItemName = stateFlow.value.itemTitle
        _stateFlow.update {
            it.copy(
                hasChanges = false
            )
        }
        adaptToSelectableItem()
    }

    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    /**
     * Does nothing when selectedItemId is not a key, for example while it is still -1.
     */
    fun changeParentItem() {
        groupedItemsAndSubitems.keys.find {
            it == selectedItemId
        }?.let {
            val subitemsList = groupedItemsAndSubitems[it]?.subitemsList
            // If the new parent already has subitems, the ranking comes from RankingHandlerHelper
            // using those subitems; otherwise it is LexoRank's middle value.
            val newRanking = if (!subitemsList.isNullOrEmpty()
            ) RankingHandlerHelper.getRankingNearTarget(
                items = subitemsList, null
            ) else LexoRank.middle().toString()
            viewModelScope.launch {
                itemRepository.updateItem(
                    spaceId = spaceId,
                    boardId = boardId,
                    itemId = itemId,
                    itemUpdateReq = ItemUpdateReq(
                        itemGroupId = selectedItemGroupId,
                        ranking = newRanking,
                        title = stateFlow.value.itemName,
                        parentId = selectedItemId
                    ),
                    changeParentItemOfSubitems = doesCurrentItemHaveSubitems
                ).onEach { resource ->
                    if (resource is Resource.Error) {
                        _stateFlow.update {
                            it.copy(
                                isLoading = false,
                                errorType = resource.errorType
                            )
                        }
                    } else if (resource is Resource.Loading) {
                        _stateFlow.update {
                            it.copy(
                                isLoading = true
                            )
                        }
                    } else if (resource is Resource.Success) {
                        _stateFlow.update {
                            it.copy(
                                done = true,
                                itemId = selectedItemId,
                                itemTitle = selectedItemName
                            )
                        }
                    }
                }.launchIn(this)
            }
        }
    }

    /**
     * Gives the flag computed in initialize, so it reads false before the first successful load.
     */
    fun doesThisItemHaveSubitems(): Boolean {
        return doesCurrentItemHaveSubitems
    }
}
