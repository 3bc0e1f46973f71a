/*
 * Runs the move-to-group screen for the space, board and item ids in saved state. On creation it
 * asks both repositories to load, then combines their task and board flows into one screen state
 * and a filtered list of groups sorted by ranking. selectedGroupId holds the user's pick. The
 * combine handler, setSelectedGroup, discard and moveToGroup all read or write it, and
 * updateGroups rebuilds the list from the cached board after each change. moveToGroup and discard
 * use the cached item, so they do nothing until a load succeeds. Progress, errors and completion
 * reach the screen only through stateFlow.
 */
package com.valvivik.android.ui.task.move_to_group

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.RankingHandlerHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase

/**
 * Lists the board's groups for one item, with the item's own group selected, and moves the item to
 * the group picked, at the end of that group.
 */
class MoveToGroupViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Reading each id as Number accepts either an Int or a Long argument, and !! throws while the
     * view model is built if one is absent. spaceId is a var because each board load replaces it
     * with the board's own spaceId.
     */
    private var spaceId = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId = savedStateHandle.get<Number>("boardId")!!.toLong()
    private val itemId = savedStateHandle.get<Number>("itemId")!!.toLong()

    /**
     * The state starts with isLoading true, so the screen shows progress until the first combined
     * error or success.
     */
    private val _stateFlow = MutableStateFlow(MoveToGroupFragmentState(isLoading = true))
    val stateFlow = _stateFlow.asStateFlow()

    private val _groupsFlow = MutableStateFlow<List<SelectableItemGroup>>(emptyList())
    val groupsFlow = _groupsFlow.asStateFlow()

    private var board: BoardExtendedResponse? = null
    private var item: TaskItem? = null
    /**
     * -1 means nothing has been picked yet. The first usable load replaces it with the item's
     * group.
     */
    private var selectedGroupId: Long = -1L

    init {
        viewModelScope.launch {
            // The return values of these two calls are not used; the data this screen shows is
            // read from taskFlow and boardFlow below.
            itemRepository.getItem(spaceId, boardId, itemId)
            boardRepository.getBoard(spaceId, boardId)
            combine(itemRepository.taskFlow, boardRepository.boardFlow) { task, boardResource ->
                when {
                    // The task is checked first, so if both sides fail the item's errorType is
                    // shown. Either error clears loading even when the other side loaded.
                    task is Resource.Error -> _stateFlow.update { it.copy(isLoading = false, errorType = task.errorType) }
                    boardResource is Resource.Error -> _stateFlow.update { it.copy(isLoading = false, errorType = boardResource.errorType) }
                    task is Resource.Success && boardResource is Resource.Success -> {
                        // A success with null data, or one carrying a different item id, is
                        // ignored and leaves the state as it was. A task whose id is null still
                        // passes.
                        val taskItem = task.data ?: return@combine
                        val boardData = boardResource.data ?: return@combine
                        if (task.id != null && task.id != itemId) return@combine
                        // An item deleted while this screen is open sends the user back.
                        if (taskItem.deleted) {
                            _stateFlow.update { it.copy(wsDeleted = true) }
                            return@combine
                        }
                        item = taskItem
                        board = boardData
                        spaceId = boardData.spaceId
                        // The first load selects the item's own group; later loads keep the pick.
                        if (selectedGroupId == -1L) selectedGroupId = taskItem.itemGroupId
                        // This is null when no board group has the selected id; the state then
                        // keeps its previous itemGroupName.
                        val group = boardData.itemGroups.firstOrNull { it.id == selectedGroupId }
                        _stateFlow.update {
                            // hasChanges compares the pick with the item's current group. If a
                            // later load shows the item already in the picked group, say both are
                            // 7, it turns false.
                            it.copy(
                                isLoading = false,
                                itemName = taskItem.title,
                                ranking = taskItem.ranking,
                                itemGroupId = selectedGroupId,
                                itemGroupName = group?.title ?: it.itemGroupName,
                                hasChanges = selectedGroupId != taskItem.itemGroupId,
                            )
                        }
                        updateGroups()
                    }
                }
            }.launchIn(this)

            // This runs beside the combine. A deletion event for this itemId sets wsDeleted
            // whatever the item flow reports.
            boardRepository.itemDeletedFlow.onEach { deletedId ->
                if (deletedId == itemId) _stateFlow.update { it.copy(wsDeleted = true) }
            }.launchIn(this)
        }
    }

    private fun updateGroups() {
        // Before the board loads this returns and leaves the list empty. Groups are sorted by
        // ranking before the filter is applied.
        val groups = board?.itemGroups?.sortedBy { it.ranking } ?: return
        val filter = stateFlow.value.searchFilter
        // A blank filter keeps every group. Each entry's selected flag is recomputed from
        // selectedGroupId, so at most one id is marked.
        _groupsFlow.value = groups
            .filter { filter.isBlank() || it.title.searchIgnoringDiacriticsAndCase(filter) }
            .map { SelectableItemGroup(it, it.id == selectedGroupId) }
    }

    fun setSearchFilter(filter: String) {
        // The filter must be in state first, because updateGroups reads it from stateFlow.
        _stateFlow.update { it.copy(searchFilter = filter) }
        updateGroups()
    }

    fun setSelectedGroup(groupId: Long, groupName: String) {
        selectedGroupId = groupId
        // groupName is stored as given. While item is null, hasChanges is true for any groupId.
        _stateFlow.update {
            it.copy(
                itemGroupId = groupId,
                itemGroupName = groupName,
                hasChanges = groupId != item?.itemGroupId,
            )
        }
        updateGroups()
    }

    /**
     * Selects the item's own group again.
     */
    fun discard() {
        val current = item ?: return
        val group = board?.itemGroups?.firstOrNull { it.id == current.itemGroupId }
        // If the item's group is missing from the cached board, an empty name is shown.
        setSelectedGroup(current.itemGroupId, group?.title ?: "")
    }

    fun resetErrorState() {
        // Only errorType is cleared; done, wsDeleted and the other fields keep their values.
        _stateFlow.update { it.copy(errorType = null) }
    }

    fun moveToGroup() {
        val current = item ?: return
        val boardData = board ?: return
        // Picking the current group sends no request, so hasChanges being false always means
        // nothing is saved.
        if (selectedGroupId == current.itemGroupId) return
        // Top-level items of the target group decide the new ranking: the item goes last.
        val groupItems = boardData.items
            .filter { it.itemGroupId == selectedGroupId && it.parentId == null }
            .toMutableList()
        val ranking = RankingHandlerHelper.getRankingNearTarget(groupItems, null)
        viewModelScope.launch {
            // The title and parentId are sent back unchanged with the new group and ranking.
            // Success sets done, and Error sets errorType while done stays false.
            itemRepository.updateItem(
                spaceId,
                boardId,
                itemId,
                ItemUpdateReq(
                    itemGroupId = selectedGroupId,
                    ranking = ranking,
                    title = current.title,
                    parentId = current.parentId,
                ),
                changeParentItemOfSubitems = true,
            ).onEach { resource ->
                when (resource) {
                    is Resource.Loading -> _stateFlow.update { it.copy(isLoading = true) }
                    is Resource.Error -> _stateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
                    is Resource.Success -> _stateFlow.update { it.copy(isLoading = false, done = true) }
                }
            }.launchIn(this)
        }
    }
}
