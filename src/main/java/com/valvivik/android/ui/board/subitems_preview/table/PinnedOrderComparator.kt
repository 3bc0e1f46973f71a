/*
 * Orders columns by ascending pinnedOrder, treating a null pinnedOrder as Long.MAX_VALUE so
 * unpinned columns sort last and tie with one another.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import com.valvivik.android.data.model.board.Column

class PinnedOrderComparator<T> : Comparator<Column> {
    override fun compare(
        column1: Column,
        column2: Column,
    ): Int {
        val order1 = column1.pinnedOrder ?: Long.MAX_VALUE
        val order2 = column2.pinnedOrder ?: Long.MAX_VALUE
        return compareValues(order1, order2)
    }
}
