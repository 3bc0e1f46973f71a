/*
 * Orders item attributes by the position that reorderMap gives each attribute key. An attribute
 * missing from the map falls back to its id parsed as an Int.
 */
package com.valvivik.android.ui.board.subitems_preview.kanban

import com.valvivik.android.data.model.board.ItemAttribute

class ItemAttributeOrderComparator(
    private val reorderMap: Map<String, Int>
) : Comparator<ItemAttribute> {
    override fun compare(o1: ItemAttribute, o2: ItemAttribute): Int {
        val idx1 = reorderMap[o1.key]
        val idx2 = reorderMap[o2.key]

        // For example, mapped "a" at 2 against unmapped id "1" compares 2 with 1, so the unmapped
        // attribute comes first. A non-numeric id throws NumberFormatException here.
        val idx1Safe = idx1 ?: o1.id.toInt()
        val idx2Safe = idx2 ?: o2.id.toInt()

        return compareValues(idx1Safe, idx2Safe)
    }
}
