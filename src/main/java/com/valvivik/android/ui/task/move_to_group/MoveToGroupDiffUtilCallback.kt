/*
 * Matches rows by group id and compares their contents by equality. For a matched row whose
 * contents differ, DiffUtil asks for a payload, and this returns the new selected flag.
 */
package com.valvivik.android.ui.task.move_to_group

import androidx.recyclerview.widget.DiffUtil

class MoveToGroupDiffUtilCallback: DiffUtil.ItemCallback<SelectableItemGroup>() {
    override fun areItemsTheSame(oldItem: SelectableItemGroup, newItem: SelectableItemGroup): Boolean {
        return oldItem.itemGroup.id == newItem.itemGroup.id
    }

    override fun areContentsTheSame(oldItem: SelectableItemGroup, newItem: SelectableItemGroup): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(
        oldItem: SelectableItemGroup,
        newItem: SelectableItemGroup,
    ): Any? {
        return newItem.selected
    }
}
