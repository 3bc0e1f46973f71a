/*
 * Binds a status label inside a cell: the trimmed text and its alignment, a tint on the label's
 * background from a color resource, an optional tint on the cell background, and the click action.
 * The root view's click listener is set once and calls the callback stored by the latest bind, so
 * recycled holders follow their current item. Each bind resets every tint, clearing the cell tint
 * when no color name is given.
 */
package com.valvivik.android.ui.adapter.view_holder.status

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.valvivik.android.R
import com.valvivik.android.utils.ConditionalColoringColorsMapper
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.themeColor

abstract class BaseStatusViewHolder(
    private val binding: ViewBinding,
    private val statusTV: TextView,
) : RecyclerView.ViewHolder(binding.root) {

    private var onClick: (() -> Unit)? = null

    init {
        binding.root.setOnClickListener {
            onClick?.invoke()
        }
    }

    /**
     * color is a color resource id; backgroundColor is a name mapped through
     * ConditionalColoringColorsMapper, and null clears any earlier cell tint.
     */
    fun bind(
        name: String,
        color: Int,
        backgroundColor: String? = null,
        onClick: () -> Unit
    ) {
        this.onClick = onClick
        val rootBg = binding.root.background.mutate() as LayerDrawable
        val cellBackground = rootBg.findDrawableByLayerId(R.id.cell_background)
        name.trim().let {
            // Measures with a copy of the label's paint, so the trimmed text is sized in its
            // current font without changing the view's own paint.
            val w = Paint(statusTV.paint).measureText(it)
            // Usable width is the medium cell width less 10.getPx() on each side; e.g. a 120 px
            // cell with 10.getPx() of 30 gives 60, so text measuring 50 is centered and text
            // measuring 70 is start-aligned.
            val maxW = binding.root.resources
                .getDimensionPixelSize(R.dimen.table_cell_width_medium)
                .minus(10.getPx() * 2)
            statusTV.text = it
            // Center short text, otherwise align it to the start
            statusTV.gravity =
                if (w < maxW) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
        }
        // The label background is mutated before tinting so other views sharing it keep their
        // color; it must not be null.
        statusTV.background.mutate().colorFilter =
            PorterDuffColorFilter(
                ContextCompat.getColor(binding.root.context, color),
                PorterDuff.Mode.SRC_ATOP
            )
        // Without a cell_background layer the whole root background takes the tint; the else
        // branch clears it for reuse.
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
        else
            (cellBackground ?: binding.root.background).mutate().colorFilter = null
    }
}
