/*
 * Orders columns by ascending pinnedOrder, and a null pinnedOrder counts as Long.MAX_VALUE.
 * Unpinned columns therefore sort after pinned ones and tie with each other.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.board.Column

class ColumnPinnedOrderComparator: Comparator<Column>{
    override fun compare(first: Column, second: Column): Int {
        return compareValues(first.pinnedOrder ?: Long.MAX_VALUE, second.pinnedOrder ?: Long.MAX_VALUE)
    }
}
