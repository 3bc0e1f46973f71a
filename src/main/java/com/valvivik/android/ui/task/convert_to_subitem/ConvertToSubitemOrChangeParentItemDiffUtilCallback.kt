/*
 * Compares rows of the ItemsAndGroups list for DiffUtil. SelectableItem rows count as the same row
 * when their itemGroup ids match, so toggling selection updates a row instead of replacing it.
 */
package com.valvivik.android.ui.task.convert_to_subitem

import androidx.recyclerview.widget.DiffUtil

class ConvertToSubitemOrChangeParentItemDiffUtilCallback : DiffUtil.ItemCallback<ItemsAndGroups>() {

    override fun areItemsTheSame(
                oldItem: ItemsAndGroups,
                newItem: ItemsAndGroups
    ): Boolean {
        // Any other pairing, including a SelectableItem against another kind of row, falls back to
        // full equality.
        return if (oldItem is ItemsAndGroups.SelectableItem && newItem is ItemsAndGroups.SelectableItem) {
            oldItem.itemGroup.id == newItem.itemGroup.id
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(
                oldItem: ItemsAndGroups,
                newItem: ItemsAndGroups
    ): Boolean = oldItem == newItem

    override fun getChangePayload(
                oldItem: ItemsAndGroups,
                newItem: ItemsAndGroups
    ): Any =
            if (oldItem is ItemsAndGroups.SelectableItem && newItem is ItemsAndGroups.SelectableItem) {
                // The payload is just the new selected flag, so the adapter can rebind the
                // selection state; for other rows the whole new item is the payload.
                newItem.selected
            } else newItem
}
