/*
 * Shows plain text filter choices as a checkable list of names with bracketed counts, and reports
 * each checked change to the listener given at construction. onCreateViewHolder inflates a row and
 * onBindViewHolder passes the item at that position to bind. ListAdapter diffs incoming lists with
 * FilterItemDiffUtilCallback.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.databinding.ItemFilterTextBinding
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class FilterTextAdapter(
    private val listener: FilterItemClickListener,
) : ListAdapter<FilterItem, FilterTextAdapter.FilterTextViewHolder>(FilterItemDiffUtilCallback()) {
    inner class FilterTextViewHolder(val binding: ItemFilterTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FilterItem) {
            binding.name.text = item.filter.displayText.removeConsecutiveWhitespaces()
            // Detached before isChecked changes, so binding a recycled row reports nothing to the
            // listener.
            binding.selected.setOnCheckedChangeListener(null)
            binding.selected.isChecked = item.selected
            binding.numberOfItems.text = "(${item.numberOfItems})"
            // The row tap toggles the checkbox instead of calling the listener, which leaves the
            // checked-change callback as the single path to filterItemClicked.
            binding.root.setOnClickListener {
                binding.selected.toggle()
            }
            // Captures this bind's item, so the callback reports the item the row currently shows.
            binding.selected.setOnCheckedChangeListener { _, isChecked ->
                listener.filterItemClicked(item, isChecked)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): FilterTextViewHolder {
        val binding =
            ItemFilterTextBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return FilterTextViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: FilterTextViewHolder,
        position: Int,
    ) {
        val item = getItem(position)
        holder.bind(item)
    }

    interface FilterItemClickListener {
        fun filterItemClicked(
            filterItem: FilterItem,
            isChecked: Boolean,
        )
    }
}
