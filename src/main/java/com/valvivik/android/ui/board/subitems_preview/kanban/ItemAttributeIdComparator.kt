/*
 * Orders item attributes by id alone, ascending, using the natural order of compareValues.
 */
package com.valvivik.android.ui.board.subitems_preview.kanban

import com.valvivik.android.data.model.board.ItemAttribute

class ItemAttributeIdComparator : Comparator<ItemAttribute> {
    override fun compare(o1: ItemAttribute, o2: ItemAttribute): Int {
        return compareValues(o1.id, o2.id)
    }
}
