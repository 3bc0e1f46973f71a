/*
 * Orders map entries by their TableGroupData's group ranking and ignores the keys, so a map's
 * entries sort the same way as its groups.
 */
package com.valvivik.android.ui.board.table_view

class TableGroupEntryRankingComparator: Comparator<Map.Entry<*, TableGroupData>> {
    override fun compare(first: Map.Entry<*, TableGroupData>, second: Map.Entry<*, TableGroupData>): Int {
        return compareValues(first.value.group.ranking, second.value.group.ranking)
    }
}
