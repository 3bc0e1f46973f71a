/*
 * Lists the active sorts, one row each, with the column's display name, the sort direction, and
 * edit and delete icons. Taps on those icons go to the SortAdapterListener with the row's
 * SortWithColumnName. List updates are diffed through SortDiffUtilCallback.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.board.SortOrder
import com.valvivik.android.databinding.SortItemBinding
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class SortsAdapter(private val listener: SortAdapterListener) :
    ListAdapter<SortWithColumnName, SortsAdapter.SortViewHolder>(SortDiffUtilCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortViewHolder {
        val binding = SortItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SortViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SortViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }


    inner class SortViewHolder(val binding: SortItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SortWithColumnName) {
            // A null name leaves the column label empty.
            binding.columnName.text = item.name?.asString(binding.root.context)
                ?.removeConsecutiveWhitespaces()


            // Only ASC shows the ascending label, and any other order value shows the descending
            // one.
            binding.order.text = if (item.sort.order == SortOrder.ASC) {
                binding.root.context.getString(R.string.sort_ascending)
            } else {
                binding.root.context.getString(R.string.sort_descending)
            }
            // Listeners are replaced on every bind, so a recycled row reports the item it
            // currently shows.
            binding.editIcon.setOnClickListener {
                listener.onSortItemClicked(item)
            }
            binding.deleteIcon.setOnClickListener {
                listener.onDeleteIconClicked(item)
            }
        }
    }
}
