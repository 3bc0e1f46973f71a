/*
 * Lists board columns with visibility checkboxes under one "all columns" header row. submitList
 * drops unnamed columns and puts a synthetic header column first, whose hidden and partiallyHidden
 * flags summarise the named columns. getItemViewType gives position 0 view type 0, and
 * onCreateViewHolder turns that into the header holder. Every holder binds the checkbox and
 * reports toggles to ColumnClickListener with the row's Column. Payload binds refresh only the
 * checkbox state.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.board.Column
import com.valvivik.android.databinding.ItemColumnVisibilityBinding
import com.valvivik.android.databinding.ItemColumnVisibilityHeaderBinding

class ColumnVisibilityAdapter(private val listener: ColumnClickListener) :
    ListAdapter<ColumnWithName, ColumnVisibilityAdapter.ColumnVisibilityViewHolder>(
        ColumnVisibilityDiffUtilCallback()
    ) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ColumnVisibilityViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_column_visibility_header, parent, false)
            HeaderColumnVisibilityViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_column_visibility, parent, false)
            ColumnVisibilityViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ColumnVisibilityViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(
        holder: ColumnVisibilityViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the last (newest) payload is read. It is a Pair of (hidden: Boolean?,
        // partiallyHidden: Boolean). With no payload, the full bind runs.
        val pair = payloads.lastOrNull() as Pair<*, *>?
        if (pair != null) {
            val item = getItem(position)
            // Only the first value is cast safely and may be null; the second must be a non-null
            // Boolean or the cast throws.
            holder.bindWithPayload(item, pair.first as? Boolean, pair.second as Boolean)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun submitList(list: MutableList<ColumnWithName>?) {
        val mutableList = mutableListOf<ColumnWithName>()
        // Columns with a null name are neither shown nor counted toward the header state.
        val filteredList = list?.filter { it.name != null }
        // A column whose hidden is null counts as visible here.
        val hiddenCount = filteredList?.count { it.column.hidden == true } ?: 0
        val totalCount = filteredList?.size ?: 0
        var isAllColumnsHidden = false
        var isAllColumnsPartialHidden = false
        // Example: with 4 named columns, 1 hidden gives the partial state, 4 hidden gives all
        // hidden, and 0 hidden gives all visible. An empty list also takes this first branch, so
        // the header shows as checked.
        if (hiddenCount == 0) {
            isAllColumnsHidden = false
            isAllColumnsPartialHidden = false
        } else if (hiddenCount >= totalCount) {
            isAllColumnsHidden = true
            isAllColumnsPartialHidden = false
        } else {
            isAllColumnsPartialHidden = true
            isAllColumnsHidden = false
        }
        // Header row that reflects the combined visibility of all named columns
        mutableList.add(
            0,
            ColumnWithName(
                Column(
                    id = 0,
                    hidden = isAllColumnsHidden,
                    key = "all_items",
                    width = null
                ),
                "",
                isAllColumnsPartialHidden
            )
        )
        mutableList.addAll(filteredList ?: listOf())
        super.submitList(mutableList)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the first row gets type 0, which matches the header inserted at index 0 in
        // submitList.
        return if (position > 0) 1 else 0
    }

    inner class HeaderColumnVisibilityViewHolder(itemView: View) : ColumnVisibilityViewHolder(itemView) {

        private val binding = ItemColumnVisibilityHeaderBinding.bind(itemView)

        override fun bind(item: ColumnWithName) {
            binding.name.text = binding.name.context.getString(R.string.dialog_column_visibility_all_columns)
            // The old listener is removed before isChecked is set, so binding or recycling a row
            // does not fire a visibility callback.
            binding.selected.setOnCheckedChangeListener(null)
            // A null hidden value leaves the box unchecked.
            binding.selected.isChecked = item.column.hidden == false
            // The header is shown in three states: unchecked when all are hidden, indeterminate
            // when some are hidden, and checked otherwise.
            if (item.column.hidden == true) {
                binding.selected.setButtonDrawable(R.drawable.ic_check_box_unchecked)
            } else {
                if (item.partiallyHidden) {
                    binding.selected.setButtonDrawable(R.drawable.ic_check_box_indeterminate)
                } else {
                    binding.selected.setButtonDrawable(R.drawable.ic_check_box_checked)
                }
            }
            binding.root.setOnClickListener {
                // Toggling the box from a row tap fires the checked-change listener attached
                // below, so a tap reaches the callback.
                binding.selected.toggle()
            }
            // For the header, the callback gets the synthetic column with key "all_items" and id
            // 0.
            binding.selected.setOnCheckedChangeListener { _, isChecked ->
                listener.columnVisibilityStatusChanged(item.column, isChecked)
            }
        }

        /**
         * This mirrors bind for the payload values but leaves the label alone, since only the
         * checkbox state changes.
         */
        override fun bindWithPayload(item: ColumnWithName, hidden: Boolean?, partiallyHidden: Boolean) {
            binding.selected.setOnCheckedChangeListener(null)
            binding.selected.isChecked = hidden == false
            if (hidden == true) {
                binding.selected.setButtonDrawable(R.drawable.ic_check_box_unchecked)
            } else {
                if (partiallyHidden) {
                    binding.selected.setButtonDrawable(R.drawable.ic_check_box_indeterminate)
                } else {
                    binding.selected.setButtonDrawable(R.drawable.ic_check_box_checked)
                }
            }
            binding.selected.setOnCheckedChangeListener { _, isChecked ->
                listener.columnVisibilityStatusChanged(item.column, isChecked)
            }
        }
    }

    open inner class ColumnVisibilityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemColumnVisibilityBinding.bind(itemView)

        open fun bind(item: ColumnWithName) {
            binding.name.text = item.name
            binding.selected.setOnCheckedChangeListener(null)
            binding.selected.isChecked = item.column.hidden == false
            binding.root.setOnClickListener {
                binding.selected.toggle()
            }
            binding.selected.setOnCheckedChangeListener { _, isChecked ->
                listener.columnVisibilityStatusChanged(item.column, isChecked)
            }
        }

        open fun bindWithPayload(
            item: ColumnWithName,
            hidden: Boolean?,
            partiallyHidden: Boolean
        ) {
            binding.selected.setOnCheckedChangeListener(null)
            // Unlike the header, a plain row ignores partiallyHidden and shows only checked or
            // unchecked.
            binding.selected.isChecked = hidden == false
            binding.selected.setOnCheckedChangeListener { _, isChecked ->
                listener.columnVisibilityStatusChanged(item.column, isChecked)
            }
        }
    }

    interface ColumnClickListener {
        fun columnVisibilityStatusChanged(item: Column, isChecked: Boolean)
    }
}
