/*
 * Builds the chips for a tag list on every bind, fitting them left to right into a fixed pixel
 * width and replacing any overflow with a count label. The chips are created in code, chained by
 * constraints inside containerCL, and kept in chips so the next bind can remove them. Taps
 * anywhere on the row go to the callback from the latest bind. The chips are made non-clickable so
 * they don't take those taps.
 */
package com.valvivik.android.ui.adapter.view_holder.tags

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.chip.Chip
import com.valvivik.android.R
import com.valvivik.android.data.model.board.AttributeTag
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.getPx

/**
 * Lays out a row of tag chips inside containerCL; width is the cell width in pixels used to decide
 * how many chips fit before numberTV shows how many tags are left.
 */
abstract class BaseTagsViewHolder(
    private val binding: ViewBinding,
    private val width: Int,
    private val containerCL: ConstraintLayout,
    private val numberTV: TextView,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Kept in a field so that the root listener, set once in init, always calls the callback from
     * the latest bind.
     */
    private var onClick: (() -> Unit)? = null
    private val chips = mutableListOf<Chip>()

    init {
        binding.root.setOnClickListener {
            onClick?.invoke()
        }
    }

    fun bind(
        tags: List<AttributeTag>,
        startMargin: Int = 8.getPx(),
        onClick: () -> Unit,
    ) {
        this.onClick = onClick
        // Chips of the previous bind are removed, since holders are recycled.
        chips.forEach(containerCL::removeView)
        chips.clear()
        numberTV.visibility = View.GONE

        // Width left for chips after the root's horizontal padding and the first chip's start
        // margin. Each placed chip and its 4 dp gap reduce it.
        var space = width - binding.root.paddingStart - binding.root.paddingEnd - startMargin
        for ((i, tag) in tags.withIndex()) {
            val chip = Chip(itemView.context).apply {
                id = View.generateViewId()
                text = tag.title
                isClickable = false
                isFocusable = false
                ellipsize = TextUtils.TruncateAt.END
                setEnsureMinTouchTargetSize(false)
                chipBackgroundColor = ColorStateList.valueOf(
                    ContextCompat.getColor(context, ColorsMapper.getColorRes(tag.color))
                )
            }
            // measure(0, 0) passes unspecified specs, giving the chip's natural width before any
            // maxWidth cap.
            chip.measure(0, 0)
            // Counts the tags after this one. Example: five tags at i = 1 leave three, so the
            // check below needs room for this chip plus the label counting three.
            val left = tags.size - i - 1
            var needed = chip.measuredWidth
            if (left > 0) {
                numberTV.text = itemView.context.getString(R.string.number_of_tags, left)
                numberTV.measure(0, 0)
                needed += numberTV.measuredWidth + 8.getPx()
            }
            // Once a chip no longer fits, the count of the remaining tags is shown instead.
            if (i > 0 && needed > space) {
                numberTV.text = itemView.context.getString(R.string.number_of_tags, tags.size - i)
                numberTV.visibility = View.VISIBLE
                break
            }
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
            )
            if (i == 0) {
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.marginStart = startMargin
                // Only the first chip is capped, and only while space is positive, so it
                // ellipsizes at its end instead of overflowing. Later chips are placed only when
                // they fit.
                if (space > 0) chip.maxWidth = space
            } else {
                layoutParams.startToEnd = chips.last().id
                layoutParams.marginStart = 4.getPx()
            }
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            chip.layoutParams = layoutParams
            containerCL.addView(chip)
            chips.add(chip)
            // Subtracts the natural measured width even for a capped first chip. Space can then go
            // negative, and the next chip stops the loop with the count label.
            space -= chip.measuredWidth + 4.getPx()
        }
    }
}
