/*
 * Lists filter categories, each row showing its resolved title, how many values are selected and
 * either a checked toggle or a next arrow. Tapping a row reports filterCategoryClicked, and
 * unchecking its toggle reports filterCategoryCleared for that category.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.board.filters.FilterCategory
import com.valvivik.android.databinding.ItemFilterCategoriesBinding
import com.valvivik.android.utils.setTextEllipsizedBeforeSuffix

class FilterCategoriesAdapter(private val listener: FilterCategoryClickListener) :
    ListAdapter<FilterCategory, FilterCategoriesAdapter.FilterCategoriesViewHolder>(
        FilterCategoriesDiffUtilCallback(),
    ) {

    interface FilterCategoryClickListener {
        fun filterCategoryClicked(item: FilterCategory)
        fun filterCategoryCleared(item: FilterCategory)
    }

    /**
     * The binding is attached to the view inflated in onCreateViewHolder rather than inflating its
     * own.
     */
    inner class FilterCategoriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemFilterCategoriesBinding.bind(itemView)
        fun bind(item: FilterCategory) {
            val fullText = item.info.title.asString(binding.root.context)

            // For these two keys the trimmed title is split at its last space, so "Items in group
            // Alpha" becomes "Items in group" plus "Alpha", and the tail word is kept when the
            // text is shortened.
            if(item.key == "item-group-id" || item.key == "subscribed-by-id"){
                var textPart1 = fullText.trim()
                val textPart2 = fullText.trim()
                val lastSpaceIndex = textPart2.lastIndexOf(' ')
                if (lastSpaceIndex != -1) {
                    textPart1 =  textPart2.substring(0, lastSpaceIndex)
                    val textLastWord = textPart2.substring(lastSpaceIndex + 1)
                    // keep the last word visible when the title gets ellipsized
                    binding.title.post {
                        // Posted so it runs from the message queue, after the current binding
                        // work.
                        binding.title.setTextEllipsizedBeforeSuffix(
                            textPart1,
                            textLastWord,
                        )
                    }
                } else {
                    // A title without spaces is shown whole, with no split.
                    binding.title.text = textPart1
                }
            } else {
                binding.title.text = fullText.trim()
            }

            // A count of 3 shows "3" with a checked toggle, and the arrow goes INVISIBLE so it
            // keeps its space. A count of 0 hides the count and the toggle and shows the arrow.
            if (item.numberOfSelectedItems > 0) {
                binding.numberOfItems.text = item.numberOfSelectedItems.toString()
                binding.numberOfItems.visibility = View.VISIBLE
                binding.selected.isChecked = true
                binding.selected.visibility = View.VISIBLE
                binding.nextIcon.visibility = View.INVISIBLE
            } else {
                binding.numberOfItems.visibility = View.GONE
                binding.selected.visibility = View.INVISIBLE
                binding.nextIcon.visibility = View.VISIBLE
            }

            binding.root.setOnClickListener {
                listener.filterCategoryClicked(item)
            }

            // Only a change to unchecked is reported. Setting isChecked to true above, even while
            // the previous bind's listener is still attached, triggers no callback.
            binding.selected.setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked) {
                    listener.filterCategoryCleared(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterCategoriesViewHolder {
        return FilterCategoriesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_filter_categories, parent, false),
        )
    }

    override fun onBindViewHolder(holder: FilterCategoriesViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
