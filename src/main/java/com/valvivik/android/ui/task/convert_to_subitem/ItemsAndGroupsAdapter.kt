/*
 * Shows a mixed list of group headings and checkable items, and reports each check change to the
 * supplied listener. getItemViewType maps each sealed subtype to an enum ordinal, and
 * onCreateViewHolder inflates the matching binding for that ordinal. onBindViewHolder then casts
 * the holder and the row back to the same pair. A partial bind with a Boolean payload refreshes
 * only the checkbox, the group color tint and the check callback, and leaves the title as it was.
 */
package com.valvivik.android.ui.task.convert_to_subitem

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.valvivik.android.R
import com.valvivik.android.databinding.ItemGroupBinding
import com.valvivik.android.databinding.ItemMoveToGroupBinding
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class ItemsAndGroupsAdapter(private val listener: ItemAdapterListener) : ListAdapter<ItemsAndGroups, RecyclerView.ViewHolder>(ConvertToSubitemOrChangeParentItemDiffUtilCallback()) {

    enum class ViewTypes {
        SELECTABLE_ITEM,
        GROUP_NAME
    }

    interface ItemAdapterListener {
        fun onItemSelected(item: ItemWithGroup, isSelected: Boolean)
    }

    /**
     * Unknown view types throw; only the two ordinals returned by getItemViewType are expected
     * here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewTypes.SELECTABLE_ITEM.ordinal -> {
                val binding = ItemMoveToGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemViewHolder(binding)
            }

            ViewTypes.GROUP_NAME.ordinal -> {
                val binding = ItemGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GroupNameViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is ItemsAndGroups.SelectableItem -> (holder as ItemViewHolder).bind(item)
            is ItemsAndGroups.GroupName -> (holder as GroupNameViewHolder).bind(item)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is ItemViewHolder) {
            // The payload carries only the new selection state
            payloads.lastOrNull() as Boolean? ?: run {
                super.onBindViewHolder(holder, position, payloads)
                return
            }

            val item = getItem(position) as ItemsAndGroups.SelectableItem
            holder.bindWithPayload(item, payloads.last() as Boolean)
        } else if (holder is GroupNameViewHolder) {
            // Headings have nothing to update partially, so they are always fully rebound.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is ItemsAndGroups.SelectableItem -> ViewTypes.SELECTABLE_ITEM.ordinal
            is ItemsAndGroups.GroupName -> ViewTypes.GROUP_NAME.ordinal
        }
    }

    class GroupNameViewHolder(val binding: ItemGroupBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ItemsAndGroups.GroupName) {
            binding.groupName.setText(item.text)
        }
    }

    inner class ItemViewHolder(val binding: ItemMoveToGroupBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ItemsAndGroups.SelectableItem) {
            // The tint is resolved from the group's color value through ColorsMapper, so every
            // item row shows its own group's color.
            binding.groupColor.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    binding.root.context,
                    ColorsMapper.getColorRes(item.itemGroup.groupColor)
                )
            )

            // Detach the listener first so that setting isChecked on a recycled view does not
            // report a change for the item it showed before.
            binding.name.setOnCheckedChangeListener(null)
            binding.name.isChecked = item.selected
            binding.name.setOnCheckedChangeListener { _, isChecked ->
                listener.onItemSelected(item.itemGroup, isChecked)
            }
            // An item whose id equals currentlyLabeledItemId gets the current_item string as a
            // prefix; e.g. id 7 with currentlyLabeledItemId 7 shows that label, a space, then the
            // title with repeated whitespace collapsed.
            binding.name.text =
                if (item.currentlyLabeledItemId == null || item.currentlyLabeledItemId != item.itemGroup.id) {
                    removeConsecutiveWhitespaces(item.itemGroup.title)
                } else {
                    "${binding.name.context.getString(R.string.current_item)} ${removeConsecutiveWhitespaces(item.itemGroup.title)}"
                }

            // Tapping anywhere on the row toggles the checkbox, which fires the listener set
            // above.
            binding.root.setOnClickListener { binding.name.toggle() }
        }

        /**
         * Rebinds the listener so its lambda captures the new item instance; the title text is not
         * refreshed here.
         */
        fun bindWithPayload(item: ItemsAndGroups.SelectableItem, selected: Boolean) {
            binding.name.setOnCheckedChangeListener(null)
            binding.name.isChecked = selected

            binding.groupColor.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    binding.root.context,
                    ColorsMapper.getColorRes(item.itemGroup.groupColor)
                )
            )

            binding.name.setOnCheckedChangeListener { _, isChecked ->
                listener.onItemSelected(item.itemGroup, isChecked)
            }
        }
    }
}
