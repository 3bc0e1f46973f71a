/*
 * Diffs sort rows: two rows are the same item when their sort's column matches. A row counts as
 * unchanged only when both the whole value and its name are equal.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil

class SortDiffUtilCallback : DiffUtil.ItemCallback<SortWithColumnName>() {
    override fun areItemsTheSame(oldItem: SortWithColumnName, newItem: SortWithColumnName): Boolean {
        return oldItem.sort.column == newItem.sort.column
    }

    override fun areContentsTheSame(oldItem: SortWithColumnName, newItem: SortWithColumnName): Boolean {
        return oldItem == newItem && oldItem.name == newItem.name
    }
}
