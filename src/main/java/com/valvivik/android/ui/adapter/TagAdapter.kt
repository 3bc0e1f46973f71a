/*
 * Shows a list of TagItem entries as checkable chips and reports each check change to a
 * TagSelectionChangeListener. ListAdapter diffs submitted lists with TagDiffCallback.
 * onCreateViewHolder inflates an ItemTagBinding for each row, and onBindViewHolder hands the item
 * at a position to TagViewHolder.bind, which colors and checks the chip from that item. The
 * adapter does not change the items itself; the listener gets the item and the new checked state.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.valvivik.android.data.model.adapter.TagItem
import com.valvivik.android.databinding.ItemTagBinding
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.getDp
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class TagAdapter(
    private val listener: TagSelectionChangeListener,
) : ListAdapter<TagItem, TagAdapter.TagViewHolder>(TagDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val binding = ItemTagBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return TagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class TagViewHolder(val binding: ItemTagBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TagItem) {
            // Find color resources for stroke and background
            val strokeColorRes = ColorsMapper.getColorRes(item.color)
            val backgroundColorRes = ColorsMapper.getChipColorRes(item.color)

            // Clear listener before updating state
            binding.tag.setOnCheckedChangeListener(null)

            // Set tags properties
            binding.tag.text = item.title.removeConsecutiveWhitespaces()
            // isChecked is set only after the old listener has been cleared, so a recycled chip
            // does not report this update to the previous item's listener.
            binding.tag.isChecked = item.selected

            // Set chips stroke and background colors
            binding.tag.chipStrokeWidth = 10.getDp().toFloat()
            binding.tag.setChipStrokeColorResource(strokeColorRes)
            binding.tag.setChipBackgroundColorResource(backgroundColorRes)

            // Handle selection change
            binding.tag.setOnCheckedChangeListener { buttonView, isChecked ->
                listener.onSelectionChanged(item, isChecked)
            }
        }
    }
    /**
     * Receives the item as it was bound and the chip's new checked state; the item's selected
     * field is not changed here.
     */
    interface TagSelectionChangeListener {
        fun onSelectionChanged(item: TagItem, isSelected: Boolean)
    }
}
