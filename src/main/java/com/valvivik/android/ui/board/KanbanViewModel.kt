package com.valvivik.android.ui.board

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.kanban.KanbanColumnItem
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.FiltersUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The board's kanban view: one column per value of the view's status field (KanbanConfiguration
 * statusKey, else the board's first status field), each holding the cards of the items with that
 * status (an item without one sits in the default status' column).
 */
@HiltViewModel
class KanbanViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    private val spaceId = savedStateHandle.get<Long>("spaceId")!!
    private val boardId = savedStateHandle.get<Long>("boardId")!!
    val boardViewId = savedStateHandle.get<Long>("boardViewId")!!

    data class KanbanColumn(val statusKey: String, val title: String, val color: String, val items: List<KanbanColumnItem>)

    data class KanbanState(
        val columns: List<KanbanColumn>? = null,
        val statusKey: String? = null,
        val errorType: com.valvivik.android.data.error.ErrorType? = null,
    )

    private val _stateFlow = MutableStateFlow(KanbanState())
    val stateFlow = _stateFlow.asStateFlow()

    private var board: BoardWithExcludedItems? = null

    init {
        viewModelScope.launch {
            boardRepository.boardWithExcludedItemsFlow.onEach { resource ->
                resource.data?.let {
                    board = it
                    _stateFlow.update { state -> buildColumns(it, state) }
                }
            }.launchIn(this)
        }
    }

    private fun buildColumns(data: BoardWithExcludedItems, state: KanbanState): KanbanState {
        val board = data.board
        val config = board.boardViews.find { it.id == boardViewId }?.config as? KanbanConfiguration
        val statusAttribute = board.itemAttributes.find { it.type == "STATUS" && it.key == config?.statusKey }
            ?: board.itemAttributes.firstOrNull { it.type == "STATUS" }
            ?: return state.copy(columns = emptyList(), statusKey = null)
        val values = statusAttribute.configuration?.values.orEmpty()
        val defaultKey = statusAttribute.configuration?.defaultValue ?: values.firstOrNull()?.key
        val groups = board.itemGroups.associateBy { it.id }
        val filters = config?.filters.orEmpty()
        val items = board.items
            .filter { it.parentId == null && !it.archived && !it.deleted }
            .filter {
                FiltersUtil.itemFilters(it, board.groupedItemsAndSubitems, filters, board.itemAttributes,
                    UsersHolder.users.orEmpty(), false, data.excludedItemsIds.toList())
            }
            .sortedBy { it.ranking }
        val columns = values.map { value ->
            KanbanColumn(value.key, value.title?.trim() ?: "", value.color,
                items.filter { (it.attributes[statusAttribute.key] as? String ?: defaultKey) == value.key }.flatMap {
                    listOfNotNull(KanbanColumnItem.ItemNameItem(
                        itemId = it.id, name = it.title, commentCount = it.commentCount, roundBackground = true,
                        groupId = it.itemGroupId, groupName = groups[it.itemGroupId]?.title ?: "",
                        entityName = board.entityName, childEntityName = board.childEntityName, parentId = it.parentId,
                        canChangeItem = !board.archived && !board.deleted,
                    ),
                    // an item with subitems gets the row that opens them in the subitems preview
                    board.groupedItemsAndSubitems[it.id]?.subitemsList?.takeIf { s -> s.isNotEmpty() }?.let { s ->
                        KanbanColumnItem.SubitemsItem(it.id, s.size, board.childEntityName, true)
                    })
                },
            )
        }
        return state.copy(columns = columns, statusKey = statusAttribute.key)
    }

    /**
     * Creates the item in the chosen group (else the board's first group) and, for a column other
     * than the default one, sets its status.
     */
    fun createItem(itemGroupId: Long, statusValueKey: String?, title: String) {
        val board = board?.board ?: return
        val userId = UsersHolder.me?.user?.id ?: return
        val groupId = itemGroupId.takeIf { it != -1L } ?: board.itemGroups.minByOrNull { it.ranking }?.id ?: return
        val statusKey = stateFlow.value.statusKey
        viewModelScope.launch {
            itemRepository.createItem(spaceId, boardId, ItemCreateReq(groupId, title, subscriptions = listOf(Subscription(userId, false, true))))
                .onEach { resource ->
                    when (resource) {
                        is Resource.Error -> _stateFlow.update { it.copy(errorType = resource.errorType) }
                        is Resource.Success -> if (statusKey != null && statusValueKey != null) {
                            resource.data?.let { item ->
                                itemRepository.changeItemAttributeValue(spaceId, boardId, item.id, statusKey,
                                    AttributeValueChangeRequest(statusValueKey)).launchIn(this)
                            }
                        }
                        is Resource.Loading -> Unit
                    }
                }.launchIn(this)
        }
    }

    fun resetStateError() {
        _stateFlow.update { it.copy(errorType = null) }
    }
}
