/*
 * Shows people or team filter choices as a checkable list, each row with a name, an avatar and a
 * bracketed count. ListAdapter keeps the list and diffs updates with FilterItemDiffUtilCallback.
 * onBindViewHolder passes the item at each position to the holder's bind, which reports every
 * checked change to the listener given at construction.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.databinding.ItemFilterTeamBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class FilterPersonTeamAdapter(
    private val listener: FilterItemClickListener,
) : ListAdapter<FilterItem, FilterPersonTeamAdapter.FilterPersonViewHolder>(FilterItemDiffUtilCallback()) {
    inner class FilterPersonViewHolder(
        val binding: ItemFilterTeamBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FilterItem) {
            binding.name.text = item.filter.displayText.removeConsecutiveWhitespaces()
            // Cleared first because a recycled holder keeps its old item's callback, and setting
            // isChecked would otherwise report a change for that item.
            binding.selected.setOnCheckedChangeListener(null)
            binding.selected.isChecked = item.selected
            // The photo uses the normal thumbnail and falls back to the small one when the normal
            // one is null.
            AvatarViewUtil.configureAvatarView(
                id = 0L,
                name = item.filter.displayText ?: "",
                color = item.color,
                photoUrl = item.imageUrls?.thumbnailNormal ?: item.imageUrls?.thumbnailSmall,
                avatarView = binding.avatarView,
            )
            binding.numberOfItems.text = "(${item.numberOfItems})"
            // A row tap only toggles the checkbox, so a tap on the row or on the checkbox reaches
            // the listener once, through the callback set below.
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
    ): FilterPersonViewHolder {
        val binding =
            ItemFilterTeamBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return FilterPersonViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: FilterPersonViewHolder,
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
