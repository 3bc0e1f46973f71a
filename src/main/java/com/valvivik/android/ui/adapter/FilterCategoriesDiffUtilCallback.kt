/*
 * Diff rules for filter category rows.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.board.filters.FilterCategory

class FilterCategoriesDiffUtilCallback : DiffUtil.ItemCallback<FilterCategory>() {
    override fun areItemsTheSame(oldItem: FilterCategory, newItem: FilterCategory): Boolean {
        // The key is the identity, so a category whose other fields change keeps its row and is
        // redrawn.
        return oldItem.key == newItem.key
    }

    override fun areContentsTheSame(oldItem: FilterCategory, newItem: FilterCategory): Boolean {
        return oldItem == newItem
    }
}
