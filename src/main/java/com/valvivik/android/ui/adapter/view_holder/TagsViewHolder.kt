/*
 * Shows a tag cell: the chip holds one tag's title and color, and a second label counts the other
 * tags. Because holders are reused, every branch sets both views' visibility again.
 */
package com.valvivik.android.ui.adapter.view_holder

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.databinding.ItemTagCellBinding

class TagsViewHolder(private val binding: ItemTagCellBinding) :
    RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(title: String, color: Int, numberOfTags: Int, onClick: () -> Unit) {
        if(numberOfTags > 0) {
            binding.tag.visibility = View.VISIBLE
            binding.tag.text = title
            binding.tag.chipBackgroundColor = ColorStateList.valueOf(
                ContextCompat.getColor(
                    binding.root.context,
                    color
                )
            )

            // The number counts only the tags beyond the visible chip. For example, with 3 tags it
            // is filled with 2.
            if (numberOfTags > 1) {
                binding.number.visibility = View.VISIBLE
                binding.number.text = binding.root.context.getString(R.string.number_of_tags, numberOfTags - 1)
            } else {
                binding.number.visibility = View.GONE
            }
        } else {
            // A count of zero or less hides both views, leaving an empty card that can still be
            // tapped.
            binding.number.visibility = View.GONE
            binding.tag.visibility = View.GONE
        }
        binding.card.setOnClickListener { onClick() }
    }

}
