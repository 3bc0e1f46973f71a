/*
 * Lets a list of BoardOption rows keep a row's identity by id and redraw it only when the option
 * changed.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil

class BoardOptionsDiffUtilCallback : DiffUtil.ItemCallback<BoardOption>() {
    override fun areItemsTheSame(oldItem: BoardOption, newItem: BoardOption): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: BoardOption, newItem: BoardOption): Boolean {
        return oldItem == newItem
    }
}
