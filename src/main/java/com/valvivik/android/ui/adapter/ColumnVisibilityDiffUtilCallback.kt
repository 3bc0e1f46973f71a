package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are columns paired with a display name.
 */
class ColumnVisibilityDiffUtilCallback : DiffUtil.ItemCallback<ColumnWithName>() {
    override fun areItemsTheSame(oldItem: ColumnWithName, newItem: ColumnWithName): Boolean {
        // Both id and key must match, so columns sharing one of them stay distinct rows.
        return oldItem.column.id == newItem.column.id && oldItem.column.key == newItem.column.key
    }

    override fun areContentsTheSame(oldItem: ColumnWithName, newItem: ColumnWithName): Boolean {
        return oldItem == newItem
    }

    /**
     * When only the visibility changed, the payload is the Pair (hidden, partiallyHidden) that the
     * adapter's partial bind reads; otherwise null forces a full rebind.
     */
    override fun getChangePayload(oldItem: ColumnWithName, newItem: ColumnWithName): Any? {
        // Same name, hidden false → true yields Pair(true, partiallyHidden).
        return if (oldItem.name == newItem.name) {
            Pair(newItem.column.hidden, newItem.partiallyHidden)
        } else {
            super.getChangePayload(oldItem, newItem)
        }
    }
}
