/*
 * Orders item attributes by the value reorderMap holds for each attribute's key, falling back to
 * the attribute's id when the key is absent; e.g. with a mapped to 5, key a with id 9 sorts before
 * an unmapped attribute with id 7.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import com.valvivik.android.data.model.board.ItemAttribute

class ReorderMapComparator<T>(
    private val reorderMap: Map<String, Long>,
) : Comparator<ItemAttribute> {
    override fun compare(
        attribute1: ItemAttribute,
        attribute2: ItemAttribute,
    ): Int {
        val order1 = reorderMap[attribute1.key] ?: attribute1.id
        val order2 = reorderMap[attribute2.key] ?: attribute2.id
        return compareValues(order1, order2)
    }
}
