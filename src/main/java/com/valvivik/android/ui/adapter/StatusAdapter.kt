/*
 * Shows selectable status chips in a RecyclerView list. Each StatusItem is bound to a card whose
 * inner card takes the item's colour. The outer card either matches that colour or, when selected,
 * goes back to its layout background with a stroke. Taps hand the item's key to onStatusClicked,
 * and list diffing is delegated to StatusDiffUtilCallback.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.attribute.StatusItem
import com.valvivik.android.databinding.ItemStatusBinding
import com.valvivik.android.utils.getPx

class StatusAdapter(
    private val onStatusClicked: (key: String) -> Unit
) : ListAdapter<StatusItem, StatusAdapter.StatusViewHolder>(StatusDiffUtilCallback()) {

    inner class StatusViewHolder(val binding: ItemStatusBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Read once per holder before any bind recolours the card, so a selected row can restore
         * the layout's own background even when the holder was last used for an unselected row.
         */
        private val defaultCardBackground = binding.card.cardBackgroundColor

        fun bind(item: StatusItem) {
            binding.name.text = item.title.trim()
            // item.color is a colour resource id, resolved against the row's context on every
            // bind.
            binding.innerCard.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, item.color))
            if (item.selected) {
                binding.card.setCardBackgroundColor(defaultCardBackground)
                binding.card.strokeWidth = 1.getPx()
            } else {
                binding.card.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, item.color))
                binding.card.strokeWidth = 0.getPx()
            }
            binding.card.setOnClickListener { onStatusClicked(item.key) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        val binding = ItemStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StatusViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
