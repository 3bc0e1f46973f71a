/*
 * Orders TableGroupData values by ascending group ranking, the same order the entry comparator
 * applies to map entries.
 */
package com.valvivik.android.ui.board.table_view

class TableGroupRankingComparator: Comparator<TableGroupData>{
    override fun compare(first: TableGroupData, second: TableGroupData): Int {
        return compareValues(first.group.ranking, second.group.ranking)
    }
}
