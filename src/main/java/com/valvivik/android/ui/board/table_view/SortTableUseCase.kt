/*
 * Sorts task items by the given sort settings while excluded items keep places set by their
 * ranking. Items whose id is in excludedItemsIds are split off, and the rest are sorted with
 * ItemComparator. The excluded items are then ordered by ranking and merged back in with two
 * pointers.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.utils.ItemComparator

class SortTableUseCase {

    operator fun invoke(sortData: TableSortData): List<TaskItem> {
        val (excludedItems, items) = sortData.items.partition { sortData.excludedItemsIds.contains(it.id) }
        val sortedItems = items.sortedWith(ItemComparator(sortData.sorts, sortData.itemAndSubItemMap, sortData.itemAttributes, sortData.showInactiveUsers))
        return mergeSortedAndExcludedItems(sortedItems, excludedItems.sortedBy { it.ranking })
    }

    private fun mergeSortedAndExcludedItems(
        sorted: List<TaskItem>,
        excluded: List<TaskItem>
    ): List<TaskItem> {
        // These early returns hand back the input list itself rather than a new list.
        if (excluded.isEmpty()) return sorted
        if (sorted.isEmpty()) return excluded

        val result = mutableListOf<TaskItem>()
        var i = 0
        var j = 0

        // Each excluded item goes in just before the first remaining sorted item whose ranking is
        // not lower than its own. Example: sorted rankings [5, 2] and excluded [3] give [3, 5, 2].
        while (i < sorted.size && j < excluded.size) {
            val sortedItem = sorted[i]
            val excludedItem = excluded[j]

            // The comparison is strictly less-than, so on equal rankings the sorted item comes
            // first.
            if (excludedItem.ranking < sortedItem.ranking) {
                result.add(excludedItem)
                j++
            } else {
                result.add(sortedItem)
                i++
            }
        }

        // Only one of these tail loops can still have items, because the main loop stops as soon
        // as either list runs out.
        while (i < sorted.size) result.add(sorted[i++])
        while (j < excluded.size) result.add(excluded[j++])

        return result
    }
}
