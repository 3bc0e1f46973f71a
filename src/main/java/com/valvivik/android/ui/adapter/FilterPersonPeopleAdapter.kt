/*
 * Lists people as selectable filter values, each with an avatar, a name, an optional status label,
 * a count in brackets and a checkbox. The checkbox state comes back from item.selected on every
 * bind. A tap on the row toggles the checkbox, and each change after binding is passed with its
 * new state to filterItemClicked.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.ItemFilterPeopleBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class FilterPersonPeopleAdapter(private val listener: FilterItemClickListener) :
    ListAdapter<FilterItem, FilterPersonPeopleAdapter.FilterPersonViewHolder>(
        FilterItemDiffUtilCallback(),
    ) {

    interface FilterItemClickListener {
        fun filterItemClicked(filterItem: FilterItem, isChecked: Boolean)
    }

    inner class FilterPersonViewHolder(val binding: ItemFilterPeopleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FilterItem) {

            // Inactive users get a dimmed name. Both branches set alpha, so recycled rows reset
            // it.
            if(item.userStatus == UserStatus.INACTIVE) {
                binding.name.alpha = 0.38f
            } else {
                binding.name.alpha = 1f
            }
            // A label shows only for INACTIVE or PENDING users not marked deleted; otherwise null
            // clears any previous label.
            val status = if(item.deleted != true && listOf(UserStatus.INACTIVE, UserStatus.PENDING).contains(item.userStatus)){
                UIText.StringResource(item.userStatus.getUserStatusStringRes())
            } else null

            binding.status.text = status?.asString(binding.root.context)

            // Collapses runs of whitespace in the name before display.
            binding.name.text = item.name.removeConsecutiveWhitespaces()

            // The old listener comes off before the stored state is applied, so restoring a
            // recycled row's checkbox doesn't report a click for its previous item.
            binding.selected.setOnCheckedChangeListener(null)
            binding.selected.isChecked = item.selected

            AvatarViewUtil.configureAvatarView(
                id = 0,
                name = item.filter.displayText ?: "",
                color = item.color,
                photoUrl = item.imageUrls?.thumbnailNormal ?: item.imageUrls?.thumbnailSmall,
                avatarView = binding.avatarView,
                status = item.userStatus,
            )

            // For example, 5 items shows as "(5)".
            binding.numberOfItems.text = "(" + item.numberOfItems + ")"
            // Row taps go through toggle, so they reach the listener by the same checkbox-change
            // path as direct checkbox taps.
            binding.root.setOnClickListener {
                binding.selected.toggle()
            }
            // Attached last, after the checkbox already shows item.selected, so only later user
            // changes fire it.
            binding.selected.setOnCheckedChangeListener { _, isChecked ->
                listener.filterItemClicked(item, isChecked)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterPersonViewHolder {
        val binding = ItemFilterPeopleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterPersonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterPersonViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
