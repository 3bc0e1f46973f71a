/*
 * Shows item groups as rows, each with its title in a checkable view and a tinted color swatch,
 * and reports user check changes through GroupClickListener. Lists are diffed by
 * MoveToGroupDiffUtilCallback. A changed row arrives with a Boolean payload and goes to
 * bindWithPayload, which updates only its checked state; other rows get the full bind.
 */
package com.valvivik.android.ui.task.move_to_group

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.databinding.ItemMoveToGroupBinding
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class MoveToGroupAdapter(private val listener: GroupClickListener): ListAdapter<SelectableItemGroup, MoveToGroupAdapter.MoveToGroupViewHolder>(
    MoveToGroupDiffUtilCallback()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoveToGroupViewHolder {
        val binding = ItemMoveToGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MoveToGroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MoveToGroupViewHolder, position: Int) {
        holder.bind(getItem(position))
    }


    override fun onBindViewHolder(
        holder: MoveToGroupViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Several payloads can be merged into one rebind, and the last is the newest state. For
        // example, payloads [true, false] leave the row unchecked. An empty list gives null and
        // falls back to super, which runs the full bind.
        val payloadBoolean = payloads.lastOrNull() as Boolean?
        if (payloadBoolean != null) {
            holder.bindWithPayload(getItem(position), payloadBoolean)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class MoveToGroupViewHolder(val binding: ItemMoveToGroupBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SelectableItemGroup) {
            binding.name.text = item.itemGroup.title.removeConsecutiveWhitespaces()
            binding.groupColor.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    binding.root.context, ColorsMapper.getColorRes(item.itemGroup.color)
                )
            )
            // A tap anywhere on the row toggles the checkable view, which fires the change
            // listener set below.
            binding.root.setOnClickListener {
                binding.name.toggle()
            }
            // The old listener is cleared before isChecked is set. Otherwise restoring the bound
            // state on a recycled row would call groupClicked as if the user had tapped.
            binding.name.setOnCheckedChangeListener(null)
            binding.name.isChecked = item.selected
            binding.name.setOnCheckedChangeListener { _, isChecked ->
                listener.groupClicked(item.itemGroup, isChecked)
            }
        }

        fun bindWithPayload(item: SelectableItemGroup, selected: Boolean) {
            binding.name.setOnCheckedChangeListener(null)
            binding.name.isChecked = selected
            binding.name.setOnCheckedChangeListener { _, isChecked ->
                listener.groupClicked(item.itemGroup, isChecked)
            }
        }
    }

    interface GroupClickListener {
        fun groupClicked(item: ItemGroup, isSelected: Boolean)
    }
}
