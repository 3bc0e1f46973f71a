/*
 * Shows status filter choices as a checkable list where each row carries a name, a colour card and
 * a bracketed item count. ListAdapter diffs new lists with FilterItemDiffUtilCallback, and
 * onBindViewHolder hands each item to bind. bind sends every checked change, whether it comes from
 * a row tap or from the checkbox, to the listener given at construction.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.databinding.ItemFilterStatusBinding
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class FilterStatusAdapter(
    private val listener: FilterItemClickListener,
) : ListAdapter<FilterItem, FilterStatusAdapter.FilterStatusViewHolder>(FilterItemDiffUtilCallback()) {
    inner class FilterStatusViewHolder(
        val binding: ItemFilterStatusBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FilterItem) {
            binding.name.text = item.filter.displayText.removeConsecutiveWhitespaces()
            // This must come before isChecked is set, or rebinding a recycled row would fire the
            // previous item's callback with the new state.
            binding.selected.setOnCheckedChangeListener(null)
            binding.selected.isChecked = item.selected
            // ColorsMapper turns the item's colour into a colour resource id, which is resolved
            // here against the row's context to fill the card.
            binding.statusCard.setCardBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    ColorsMapper.getColorRes(item.color),
                ),
            )
            // For example, a numberOfItems of 12 shows as "(12)".
            binding.numberOfItems.text = "(${item.numberOfItems})"

            binding.root.setOnClickListener {
                binding.selected.toggle()
            }
            binding.selected.setOnCheckedChangeListener { _, isChecked ->
                listener.filterItemClicked(item, isChecked)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): FilterStatusViewHolder {
        val binding =
            ItemFilterStatusBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return FilterStatusViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: FilterStatusViewHolder,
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
