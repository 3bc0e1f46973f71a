/*
 * Shows a plain string in a table cell and forwards taps on the card to the callback.
 */
package com.valvivik.android.ui.adapter.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.databinding.ItemTableStringBinding

class TaskCellViewHolder(private val binding: ItemTableStringBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: String, onClick: () -> Unit) {
        binding.name.text = item
        binding.card.setOnClickListener { onClick.invoke() }
    }

}
