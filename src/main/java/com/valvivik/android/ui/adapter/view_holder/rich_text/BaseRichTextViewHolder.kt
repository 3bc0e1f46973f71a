/*
 * Shows parsed text in a recycler cell and tints the cell background by a condition color name.
 * The click listener is set once at construction and forwards to whichever callback the latest
 * bind stored, so a recycled holder runs only its current item's action.
 */
package com.valvivik.android.ui.adapter.view_holder.rich_text

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.valvivik.android.R
import com.valvivik.android.utils.ConditionalColoringColorsMapper
import com.valvivik.android.utils.themeColor

abstract class BaseRichTextViewHolder(
    private val binding: ViewBinding,
    private val textTV: TextView,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind, so a tap before then does nothing.
     */
    private var onClickAction: (() -> Unit)? = null

    init {
        textTV.setOnClickListener {
            onClickAction?.invoke()
        }
    }

    fun bind(parsedText: String, backgroundColor: String? = null, onClickAction: () -> Unit) {
        this.onClickAction = onClickAction
        // Mutating first keeps the tint from leaking to other views that share this background;
        // the root background must be a LayerDrawable or the cast throws.
        val rootBg = binding.root.background.mutate() as LayerDrawable
        val cellBackground = rootBg.findDrawableByLayerId(R.id.cell_background)
        textTV.text = parsedText
        // A null color clears the filter, so a recycled cell drops a tint left by an earlier item.
        // Without a cell_background layer the whole root background is tinted; SRC_ATOP paints the
        // color only over pixels the drawable already draws.
        if (backgroundColor != null)
            (cellBackground ?: binding.root.background).mutate().colorFilter =
                PorterDuffColorFilter(
                    binding.root.context.themeColor(
                        ConditionalColoringColorsMapper.getColorRes(
                            backgroundColor
                        )
                    ),
                    PorterDuff.Mode.SRC_ATOP
                )
        else {
            (cellBackground ?: binding.root.background).mutate().colorFilter = null
        }
    }
}
