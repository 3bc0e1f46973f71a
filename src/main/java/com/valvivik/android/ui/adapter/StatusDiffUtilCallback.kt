/*
 * Diffs status items: items with the same key are the same row. Any other difference in their
 * equality makes that row rebind in place.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.attribute.StatusItem

class StatusDiffUtilCallback : DiffUtil.ItemCallback<StatusItem>() {
    override fun areItemsTheSame(oldItem: StatusItem, newItem: StatusItem): Boolean {
        return oldItem.key == newItem.key
    }

    override fun areContentsTheSame(oldItem: StatusItem, newItem: StatusItem): Boolean {
        return oldItem == newItem
    }
}
