/*
 * Renders a list cell for an attribute of unrecognised type. It shows a fixed icon only when a
 * value exists and can tint the cell background from a colour key. The click listener is installed
 * once in init and forwards to whatever callback the latest bind stored, so a recycled holder
 * invokes the current item's action.
 */
package com.valvivik.android.ui.adapter.view_holder.unknown_attribute

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvivik.android.R
import com.valvivik.android.utils.ConditionalColoringColorsMapper
import com.valvivik.android.utils.themeColor

abstract class BaseUnknownAttributeViewHolder(
    private val binding: ViewBinding,
    private val iconIV: ImageView
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Replaced on every bind. It is null until the first bind, so a click before then does
     * nothing.
     */
    private var onClick: (() -> Unit)? = null

    init {
        binding.root.setOnClickListener { onClick?.invoke() }
    }

    fun bind(hasValue: Boolean, backgroundColor: String? = null, onClick: () -> Unit) {
        this.onClick = onClick

        // The cast throws unless the root background is a LayerDrawable. A missing cell_background
        // layer yields null, which the fallbacks below handle. mutate keeps the tint off other
        // views that share the drawable state.
        val cellBackground =
            (binding.root.background.mutate() as LayerDrawable).findDrawableByLayerId(R.id.cell_background)

        if (hasValue) {
            iconIV.setImageResource(R.drawable.ic_unknown_attribute_value)
        } else {
            iconIV.setImageDrawable(null)
        }

        if (backgroundColor != null) {
            val background = cellBackground ?: binding.root.background
            background.mutate().colorFilter = PorterDuffColorFilter(
                binding.root.context.themeColor(
                    ConditionalColoringColorsMapper.getColorRes(backgroundColor)
                ), PorterDuff.Mode.SRC_ATOP
            )
        } else {
            // Clearing is required because a recycled holder would otherwise keep the previous
            // item's tint.
            val background = cellBackground ?: binding.root.background
            background.mutate().colorFilter = null
        }
    }
}
