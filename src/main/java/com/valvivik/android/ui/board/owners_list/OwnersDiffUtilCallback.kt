package com.valvivik.android.ui.board.owners_list

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.ui.board.info.Owner

class OwnersDiffUtilCallback : DiffUtil.ItemCallback<Owner>() {
    override fun areItemsTheSame(oldItem: Owner, newItem: Owner): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * Rows with the same id but unequal content are rebound in place rather than treated as a
     * move.
     */
    override fun areContentsTheSame(oldItem: Owner, newItem: Owner): Boolean {
        return oldItem == newItem
    }
}
