package com.valvivik.android.ui.adapter

/**
 * Receives edit and delete taps from SortsAdapter rows, each carrying that row's sort.
 */
interface SortAdapterListener {
    fun onSortItemClicked(item: SortWithColumnName)
    fun onDeleteIconClicked(item: SortWithColumnName)
}
