/*
 * Orders item attributes by ascending id; equal ids compare as zero, so a stable sort keeps their
 * input order.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import com.valvivik.android.data.model.board.ItemAttribute

class ItemIdComparator<T> : Comparator<ItemAttribute> {
    override fun compare(
        attribute1: ItemAttribute,
        attribute2: ItemAttribute,
    ): Int {
        return compareValues(attribute1.id, attribute2.id)
    }
}
