/*
 * Diff rules for selectable colours, used when a colour list is resubmitted.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.dialogs.SelectableColor

class ColorsDiffUtilCallback : DiffUtil.ItemCallback<SelectableColor>() {
    override fun areItemsTheSame(oldItem: SelectableColor, newItem: SelectableColor): Boolean {
        // The colour name is the identity, so a change in any other field redraws that row in
        // place.
        return oldItem.colorName == newItem.colorName
    }

    override fun areContentsTheSame(oldItem: SelectableColor, newItem: SelectableColor): Boolean {
        return oldItem == newItem
    }
}
