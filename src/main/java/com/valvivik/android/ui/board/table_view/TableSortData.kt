/*
 * Bundles the inputs for sorting table items: items, a map from ids to items with subitems, sorts,
 * attributes, excluded ids and an inactive-user flag.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.board.Sort
import com.valvivik.android.data.model.board.TaskItem

data class TableSortData(
    val items: List<TaskItem>,
    val itemAndSubItemMap: Map<Long, ItemWithSubitems>,
    val sorts: List<Sort>,
    val itemAttributes: List<ItemAttribute>,
    val excludedItemsIds: Set<Long>,
    val showInactiveUsers: Boolean
)
