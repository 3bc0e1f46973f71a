/*
 * Pairs an item group with its mutable item list and counters. The var fields let holders update
 * counts, position and the new-item flag in place without copying.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem

data class TableGroupData(
    val group: ItemGroup,
    val items: MutableList<TaskItem> = arrayListOf(),
    var filteredItemsCount: Int = 0,
    var itemsCount: Int = 0,
    var startIndex: Int = 0,
    var sizePerRow: Int = 0,
    var containsNewItem: Boolean = false
)
