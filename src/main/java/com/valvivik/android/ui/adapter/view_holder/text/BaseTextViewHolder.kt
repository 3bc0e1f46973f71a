/*
 * Shows a trimmed string in a table, kanban or card cell and tints the cell background by a
 * conditional-coloring color name, or clears the tint when no color is given. Subclasses only pass
 * in their binding and text view, and tapping the text calls the callback from the latest bind.
 */
package com.valvivik.android.ui.adapter.view_holder.text

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvivik.android.R
import com.valvivik.android.utils.ConditionalColoringColorsMapper
import com.valvivik.android.utils.themeColor

abstract class BaseTextViewHolder(private val binding: ViewBinding, private val textTV: TextView) :
    RecyclerView.ViewHolder(binding.root) {

    private var onClick: (() -> Unit)? = null

    init {
        textTV.setOnClickListener {
            onClick?.invoke()
        }
    }

    fun bind(item: String, backgroundColor: String? = null, onClick: () -> Unit) {
        this.onClick = onClick

        textTV.text = item.trim()

        // The root background must be a LayerDrawable, or this cast throws. mutate keeps the tint
        // from spreading to other views that share the same drawable state.
        val backgroundLayers = binding.root.background.mutate() as LayerDrawable // background layers

        // If no layer has this id, the whole root background is tinted instead.
        val cellBackground = backgroundLayers.findDrawableByLayerId(R.id.cell_background)

        // The null branch clears the filter, which stops a recycled cell from keeping an earlier
        // tint. SRC_ATOP paints the color only where the drawable already has pixels, so the shape
        // stays the same.
        if (backgroundColor != null) {
            (cellBackground ?: binding.root.background).mutate().colorFilter =
                PorterDuffColorFilter(
                    binding.root.context.themeColor(
                        ConditionalColoringColorsMapper.getColorRes(
                            backgroundColor
                        )
                    ), PorterDuff.Mode.SRC_ATOP
                )
        } else {
            (cellBackground ?: binding.root.background).mutate().colorFilter = null
        }
    }
}
