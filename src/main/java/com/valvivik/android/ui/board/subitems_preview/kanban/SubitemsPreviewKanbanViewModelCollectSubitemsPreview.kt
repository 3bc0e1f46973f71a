/*
 * Builds the rows of a subitems kanban preview and publishes them to the view model's state flow.
 * It finds the board view by viewId, requires a kanban status column, filters subitems by the
 * view's filters and the search query, then sorts them by ranking. The rows are laid out as parent
 * header, parent attributes, subitem count, subitem rows with optional expanded attributes, and an
 * add row. A status summary row is inserted afterwards at a computed index. Status colour shares
 * are accumulated while subitems are walked and then read back in status option order.
 */
package com.valvivik.android.ui.board.subitems_preview.kanban

import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.kanban.KanbanColumnItem
import com.valvivik.android.utils.FiltersUtil
import kotlinx.coroutines.flow.update

internal suspend fun SubitemsPreviewKanbanViewModel.collectSubitemsPreview(
    board: BoardWithExcludedItems,
    subitems: List<TaskItem>?,
    query: String,
    item: TaskItem?,
    showInactiveUsers: Boolean
) {
    // If no view has this viewId, the function returns without touching state.
    val view = board.board.boardViews.firstOrNull { it.id == viewId } ?: return
    val kanban = view.config as? KanbanConfiguration
    val kanbanStatusColumn = kanban?.statusKey
    // A view whose config is not a KanbanConfiguration also gives null here, so it is reported the
    // same way as a deleted status column.
    if (kanbanStatusColumn == null) {
        statusDeletedEventFlow.emit(true)
        return
    }

    // Only columns with hidden explicitly true are dropped, and a null hidden counts as visible;
    // the column order decides attribute order.
    val order = kanban?.columns?.filter { it.hidden != true }?.map { it.key } ?: listOf()

    // Filters stay on unless applyFilters is explicitly false, including when there is no subitems
    // configuration.
    val actualApplyFilters = kanban?.subitemsConfiguration?.applyFilters != false
    val attributeMap = board.board.itemAttributes.associateBy { it.key }
    // Keys without a matching attribute are filtered out first, so the !! lookup cannot fail.
    val orderedAttributes =
        order.filter { attributeMap.containsKey(it) }.map { attributeMap[it]!! }
    // Group and subitems-filter conditions are left out of the per-subitem filtering.
    val actualFilters = view.config?.filters?.filter {
        it.column != "item-group-id" &&
                it.column != "subitems-filter"
    } ?: listOf()
    // A null subitems list gives an empty list, and the search query is checked even when view
    // filters are off.
    val filteredSubitems = subitems?.filter { subitem ->
        !actualApplyFilters || FiltersUtil.itemFilters(
            subitem,
            mutableMapOf<Long, ItemWithSubitems>(),
            actualFilters, board.board.itemAttributes, UsersHolder.users ?: listOf(),
            showInactiveUsers,
            board.excludedItemsIds.toList()
        )
    }?.filter {
        FiltersUtil.checkSearchQueryForItem(
            it,
            query,
            board.board.itemAttributes,
            showInactiveUsers
        )
    }?.sortedBy { it.ranking } ?: listOf()

    // If the status key matches no attribute, the function returns without updating state.
    val statusAttribute =
        board.board.itemAttributes.firstOrNull { it.key == kanbanStatusColumn } ?: return

    val listItems: MutableList<KanbanColumnItem> = mutableListOf()

    // the freshly added subitem is the one to scroll to
    val boardAttributes = board.board
    val lastAddedItemId = board.lastAddedItemId
    // Stays -1 unless lastAddedItemId matches a filtered subitem.
    var positionToScroll = -1

    if (item != null) {
        val itemGroup = board.board.itemGroups.firstOrNull { it.id == item.itemGroupId }
        // roundBackground is true only when no attribute rows follow the header.
        listItems.add(
            KanbanColumnItem.ItemNameItem(
                itemId = item.id,
                name = item.title,
                commentCount = item.commentCount,
                roundBackground = orderedAttributes.isEmpty(),
                groupId = item.itemGroupId,
                groupName = itemGroup?.title?.trim() ?: "",
                entityName = boardAttributes.entityName,
                childEntityName = boardAttributes.childEntityName,
                parentId = item.parentId
            )
        )

        statusAttribute.configuration?.let {
            prepareItemAttributes(
                data = board,
                attributes = orderedAttributes,
                columnItems = listItems,
                item = item,
                configuration = it,
                showInactiveUsers = showInactiveUsers
            )
        }

        // The count reflects the filtered subitems, not the full list.
        listItems.add(
            KanbanColumnItem.SubitemsItem(
                itemId = item.id, numberOfSubitems = filteredSubitems.size,
                childEntityName = boardAttributes.childEntityName, clickable = false
            )
        )
    }

    val subitemStatusCountByColor = linkedMapOf<String, Float>()

    filteredSubitems.forEach { subitem ->
        if (lastAddedItemId == subitem.id) {
            // Taking the size before the add gives the index of this subitem's row.
            positionToScroll = listItems.size
        }
        // A missing status value falls back to the configured default.
        val optionKey = subitem.attributes[statusAttribute.key] as String?
            ?: statusAttribute.configuration?.defaultValue
        val option = statusAttribute.configuration?.values?.firstOrNull { it.key == optionKey }

        val list_item = KanbanColumnItem.SubitemNameItem(
            itemId = subitem.id,
            name = subitem.title,
            commentCount = subitem.commentCount,
            groupId = subitem.itemGroupId,
            entityName = boardAttributes.entityName,
            childEntityName = boardAttributes.childEntityName,
            parentId = subitem.parentId,
            statusColor = option?.color,
            expanded = expandedSubitems.contains(subitem.id)
        )
        listItems.add(list_item)

        option?.let {
            // Each subitem adds 1/n to its colour, so 3 green out of 4 gives 0.75. Subitems with
            // no matching option add nothing, and the shares can then sum below 1.
            subitemStatusCountByColor[it.color] =
                (subitemStatusCountByColor[it.color] ?: 0f) + 1f / filteredSubitems.size
        }

        // An expanded subitem gets its attribute rows right after its name row.
        if (expandedSubitems.contains(subitem.id)) {
            statusAttribute.configuration?.let {
                prepareItemAttributes(
                    data = board,
                    attributes = orderedAttributes,
                    columnItems = listItems,
                    item = subitem,
                    configuration = it,
                    showInactiveUsers = showInactiveUsers,
                    true
                )
            }
        }


    }

    // The parent item's own status gives the title and colour; with no item, only the default is
    // looked up.
    val statusBarOption =
        item?.attributes?.get(statusAttribute.key) as String? ?: statusAttribute.configuration?.defaultValue
    val optionColor = statusAttribute.configuration?.values?.firstOrNull { it.key == statusBarOption }

    // With 3 ordered attributes this index is 8.
    val subitemsSelectedStatusColorShare =
        (2 + orderedAttributes.size * 2)// position of the status summary within the list
    val shareOfOptionsSummaryBar: MutableMap<String, Float> = mutableMapOf()
    val position_in_the_list = subitemsSelectedStatusColorShare

    // Walking the option values orders the map by status options and skips colours with no count.
    statusAttribute.configuration?.values?.forEach {
        subitemStatusCountByColor[it.color]?.let { share ->
            shareOfOptionsSummaryBar[it.color] = share
        }
    }

    // add(index, …) throws if the list is shorter than the index, and the row is only added when
    // there is a parent item.
    if (item != null) {
        listItems.add(
            position_in_the_list,
            KanbanColumnItem.SubitemsStatusSummaryItem(
                itemId = item.id,
                colors = shareOfOptionsSummaryBar,
                childEntityName = boardAttributes.childEntityName,
            )
        )
    }

    // row for adding a new subitem
    listItems.add(KanbanColumnItem.AddNewSubitem(itemId = item?.id ?: -1, childEntityName = boardAttributes.childEntityName))

    // The copy replaces only these fields; itemSize receives the summary index.
    _stateFlow.update { old ->
        old.copy(
            kanbanItems = listItems,
            itemStatusTitle = optionColor?.title,
            itemStatusColor = optionColor?.color,
            scrollToPosition = positionToScroll,
            itemSize = subitemsSelectedStatusColorShare
        )
    }

}
