/*
 * Diff rules for applied filter rows.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.filters.FilterItem

class FilterItemDiffUtilCallback : DiffUtil.ItemCallback<FilterItem>() {
    override fun areItemsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        // A filter row is identified by its column and value together, so the same column with two
        // values gives two distinct rows.
        return oldItem.filter.column == newItem.filter.column && oldItem.filter.value == newItem.filter.value
    }

    override fun areContentsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        return oldItem == newItem
    }
}
