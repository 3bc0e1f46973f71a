/*
 * Builds the kanban columns for one board view from the board that BoardRepository emits. Each
 * emission that carries data is stored in board and passed to buildColumns. buildColumns picks the
 * status field, filters and sorts the items, and flattens each item into card rows through
 * cardRows and valueRow. KanbanState holds the columns, the status key in use and itemSize, which
 * is the number of rows per card. createItem needs the stored board and that status key, so it
 * does nothing until a board has arrived. Creation errors stay in errorType until resetStateError
 * clears them.
 */
package com.valvivik.android.ui.board

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.kanban.KanbanColumnItem
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.board.table_view.TableDataUtil
import com.valvivik.android.utils.FiltersUtil
import com.valvivik.android.utils.toFormattedNumberString
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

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

    /**
     * These navigation arguments must be present; if any is missing, !! throws while the view
     * model is built.
     */
    private val spaceId = savedStateHandle.get<Long>("spaceId")!!
    private val boardId = savedStateHandle.get<Long>("boardId")!!
    val boardViewId = savedStateHandle.get<Long>("boardViewId")!!

    /**
     * statusKey identifies the column. items is a flat list in which each run of itemSize rows
     * makes one card.
     */
    data class KanbanColumn(val statusKey: String, val title: String, val color: String, val items: List<KanbanColumnItem>)

    /**
     * columns is null before the first board arrives and empty when the board has no status field.
     * itemSize starts at 1.
     */
    data class KanbanState(
        val columns: List<KanbanColumn>? = null,
        val statusKey: String? = null,
        val itemSize: Int = 1,
        val errorType: com.valvivik.android.data.error.ErrorType? = null,
    )

    private val _stateFlow = MutableStateFlow(KanbanState())
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * The latest board, kept for createItem.
     */
    private var board: BoardWithExcludedItems? = null

    init {
        viewModelScope.launch {
            // Emissions without data, such as loading or errors, are skipped, so the last built
            // columns stay in place.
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
        // Null when the view is missing or isn't a kanban view. Then there are no filters and no
        // field order, and the first status field is used.
        val config = board.boardViews.find { it.id == boardViewId }?.config as? KanbanConfiguration
        // The view's status field is preferred. If the view names "phase" but no status field has
        // that key, the first status field is used. With none at all, the columns are empty and
        // statusKey is null.
        val statusAttribute = board.itemAttributes.find { it.type == "STATUS" && it.key == config?.statusKey }
            ?: board.itemAttributes.firstOrNull { it.type == "STATUS" }
            ?: return state.copy(columns = emptyList(), statusKey = null)
        val values = statusAttribute.configuration?.values.orEmpty()
        // Items without a status value land in this column. When the field has no values, no
        // columns are built.
        val defaultKey = statusAttribute.configuration?.defaultValue ?: values.firstOrNull()?.key
        val groups = board.itemGroups.associateBy { it.id }
        val filters = config?.filters.orEmpty()
        // Only top-level items that are neither archived nor deleted and that pass the view's
        // filters are kept, sorted by ranking.
        val items = board.items
            .filter { it.parentId == null && !it.archived && !it.deleted }
            .filter {
                FiltersUtil.itemFilters(it, board.groupedItemsAndSubitems, filters, board.itemAttributes,
                    UsersHolder.users.orEmpty(), false, data.excludedItemsIds.toList())
            }
            .sortedBy { it.ranking }
        // The card's fields in the view's column order (fields it doesn't list yet come last), less its hidden ones.
        val viewColumns = config?.columns.orEmpty()
        // With view columns [b hidden, a] and fields a, b, c, the order is [b, a, c]. Removing
        // hidden b leaves [a, c].
        val attributes = (viewColumns.mapNotNull { column -> board.itemAttributes.find { it.key == column.key } } +
            board.itemAttributes.filter { attribute -> viewColumns.none { it.key == attribute.key } })
            .filter { attribute -> viewColumns.none { it.key == attribute.key && it.hidden == true } }
        val columns = values.map { value ->
            KanbanColumn(value.key, value.title?.trim() ?: "", value.color,
                items.filter { (it.attributes[statusAttribute.key] as? String ?: defaultKey) == value.key }.flatMap {
                    cardRows(it, board, groups[it.itemGroupId]?.title ?: "", attributes)
                },
            )
        }
        // A card has a name row, two rows per shown field and a subitems row. Two fields give 2 +
        // 2*2 = 6 rows.
        return state.copy(columns = columns, statusKey = statusAttribute.key, itemSize = 2 + 2 * attributes.size)
    }

    /** One card's rows: the item's name, each shown field's name and value, its subitems row (itemSize rows in all). */
    private fun cardRows(item: TaskItem, board: BoardExtendedResponse, groupName: String, attributes: List<ItemAttribute>) =
        listOf<KanbanColumnItem>(
            KanbanColumnItem.ItemNameItem(
                itemId = item.id, name = item.title, commentCount = item.commentCount, roundBackground = true,
                groupId = item.itemGroupId, groupName = groupName,
                entityName = board.entityName, childEntityName = board.childEntityName, parentId = item.parentId,
                canChangeItem = !board.archived && !board.deleted,
            ),
        ) + attributes.flatMapIndexed { index, attribute ->
            listOf(
                KanbanColumnItem.AttributeName(item.id, attribute.id, attribute.name, isFirst = index == 0),
                valueRow(item, attribute, index == attributes.lastIndex),
            )
        } + board.groupedItemsAndSubitems[item.id]?.subitemsList.orEmpty().size.let { count ->
            // the row that opens the item's subitems in the subitems preview (no badge and no tap without any)
            KanbanColumnItem.SubitemsItem(item.id, count, board.childEntityName, count > 0)
        }

    /** A field's value row, in the shape the adapter draws for its type. */
    private fun valueRow(item: TaskItem, attribute: ItemAttribute, isLast: Boolean): KanbanColumnItem {
        // The raw value, whose type depends on the field type; each branch casts it and falls back
        // to empty when the cast fails.
        val value = item.attributes[attribute.key]
        val configuration = attribute.configuration
        // The user's time zone for date and timeline rows, or null if the user isn't loaded.
        val timeZone = UsersHolder.me?.user?.timeZone
        val (id, name, key) = Triple(attribute.id, attribute.name, attribute.key)
        // Rich text keeps its HTML and also gets a plain-text version from Jsoup. Unrecognised
        // field types record only whether a value exists.
        return when (attribute.type) {
            "STRING" -> KanbanColumnItem.TextItem(value as? String ?: "", item.id, id, name, key, isLast)
            "NUMBER" -> KanbanColumnItem.NumberItem(value?.toFormattedNumberString() ?: "", configuration?.numberConfiguration,
                item.id, id, name, key, isLast)
            "DATE_TIME" -> KanbanColumnItem.DateItem(value as? String ?: "", configuration?.dateTimeConfiguration, timeZone,
                item.id, id, name, key, isLast)
            "TIMELINE" -> (value as? Map<*, *>).let { timeline ->
                KanbanColumnItem.TimelineItem(timeline?.get("start") as? String ?: "", timeline?.get("end") as? String ?: "",
                    configuration?.timelineConfiguration, timeZone, item.id, id, name, key, isLast)
            }
            "TAG" -> KanbanColumnItem.TagItem(TableDataUtil.tags(value, configuration), item.id, id, name, key, isLast)
            "STATUS" -> {
                // A missing or unmatched status yields empty title, colour and key.
                val status = TableDataUtil.status(value, configuration)
                KanbanColumnItem.StatusItem(status?.title?.trim() ?: "", status?.color ?: "", status?.key ?: "",
                    item.id, id, name, key, isLast)
            }
            "LINK" -> KanbanColumnItem.LinkItem(TableDataUtil.link(value), item.id, id, name, key, isLast)
            "PERSON" -> KanbanColumnItem.PersonItem(TableDataUtil.people(value, UsersHolder.users.orEmpty(), false),
                item.id, id, name, key, isLast)
            "RICH_TEXT" -> KanbanColumnItem.RichTextItem(value as? String ?: "", Jsoup.parse(value as? String ?: "").text(),
                item.id, id, name, key, isLast)
            else -> KanbanColumnItem.UnknownAttributeItem(value != null, item.id, id, name, key, isLast)
        }
    }

    /**
     * Creates the item in the chosen group (else the board's first group) and, for a column other
     * than the default one, sets its status.
     */
    fun createItem(itemGroupId: Long, statusValueKey: String?, title: String) {
        // Returns without doing anything before a board has arrived or while the user is unknown.
        val board = board?.board ?: return
        val userId = UsersHolder.me?.user?.id ?: return
        // -1 picks the lowest-ranking group. If the board has no groups, nothing is created.
        val groupId = itemGroupId.takeIf { it != -1L } ?: board.itemGroups.minByOrNull { it.ranking }?.id ?: return
        // The status key is captured now, so the field set after creation is the one in use at the
        // time of the call.
        val statusKey = stateFlow.value.statusKey
        viewModelScope.launch {
            // The new item is created with a subscription for the current user.
            itemRepository.createItem(spaceId, boardId, ItemCreateReq(groupId, title, subscriptions = listOf(Subscription(userId, false, true))))
                .onEach { resource ->
                    when (resource) {
                        is Resource.Error -> _stateFlow.update { it.copy(errorType = resource.errorType) }
                        is Resource.Success -> if (statusKey != null && statusValueKey != null) {
                            // The status is only changed after a successful creation that returns
                            // the item, and only when both keys are known. That change runs in the
                            // same coroutine scope.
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
        // Called by the fragment once it has shown the error.
        _stateFlow.update { it.copy(errorType = null) }
    }
}
