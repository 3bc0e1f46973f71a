/*
 * Orders item groups by ascending ranking via compareValues, which puts a null ranking first.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.board.ItemGroup

class ItemGroupRankingComparator : Comparator<ItemGroup> {
    override fun compare(a: ItemGroup, b: ItemGroup): Int {
        return compareValues(a.ranking, b.ranking)
    }
}
