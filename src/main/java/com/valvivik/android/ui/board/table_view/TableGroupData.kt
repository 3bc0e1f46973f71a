/*
 * Holds per-group table state: the group, a mutable list of its items, and counters, a start
 * index, a row size and flags. The var fields can be updated in place after construction.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem

data class TableGroupData(
    val group: ItemGroup,
    val items: MutableList<TaskItem> = mutableListOf(),
    var filteredItemsCount: Int = 0,
    var itemsCount: Int = 0,
    var startIndex: Int = 0,
    var sizePerRow: Int = 0,
    var matchFilters: Boolean = true,
    var containsNewItem: Boolean = false
)
