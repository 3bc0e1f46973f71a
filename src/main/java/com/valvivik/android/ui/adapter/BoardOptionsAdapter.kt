/*
 * Shows options titled by string resources, each with a check box, and reports selections to a
 * listener. Each bind routes both a row tap and a direct tap on the box through the box's
 * checked-change listener, so both end in the same callback. Disabled options are shown at half
 * opacity and stop responding to taps.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.databinding.ItemBoardOptionBinding

class BoardOptionsAdapter(private val listener: BoardOptionsListener) :
    ListAdapter<BoardOption, BoardOptionsAdapter.BoardOptionViewHolder>(
        BoardOptionsDiffUtilCallback()
    ) {

    inner class BoardOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: ItemBoardOptionBinding = ItemBoardOptionBinding.bind(itemView)

        fun bind(item: BoardOption) {
            binding.title.setText(item.titleRes)
            binding.description.setText(item.descriptionRes)
            // Detach the old listener first, because a recycled holder still carries the listener
            // for its previous item and setting isChecked below would report that item as
            // selected.
            binding.selected.setOnCheckedChangeListener(null)
            binding.selected.isChecked = item.selected
            binding.selected.isClickable = item.enabled
            binding.root.isEnabled = item.enabled
            val alpha = if (item.enabled) 1f else 0.5f
            binding.title.alpha = alpha
            binding.description.alpha = alpha
            binding.selected.alpha = alpha

            // Hides the separator under the last row only.
            binding.divider.isVisible = bindingAdapterPosition != itemCount - 1

            binding.root.setOnClickListener {
                binding.selected.toggle()
            }

            // Only a change to checked is reported, as a copy marked selected; unchecking calls
            // nothing, and the adapter's own list is not changed here.
            binding.selected.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    listener.onBoardOptionSelected(item.copy(selected = true))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoardOptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_board_option,
                parent,
                false
            )
        return BoardOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: BoardOptionViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    interface BoardOptionsListener {
        fun onBoardOptionSelected(item: BoardOption)
    }
}
