/*
 * Shows one formatted date in a recycled list cell and can tint its background with a theme color
 * looked up by name. Subclasses only pass their binding and the text view. The click listener is
 * set once at construction and calls whatever callback the latest bind stored, so a reused holder
 * runs the handler of its current item.
 */
package com.valvivik.android.ui.adapter.view_holder.date

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.valvivik.android.R
import com.valvivik.android.data.model.board.DateTimeConfiguration
import com.valvivik.android.utils.ConditionalColoringColorsMapper
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.themeColor

abstract class BaseDateViewHolder(
    private val binding: ViewBinding,
    private val dateTV: TextView,
) : RecyclerView.ViewHolder(binding.root) {
    private var onClick: (() -> Unit)? = null

    init {
        binding.root.setOnClickListener {
            onClick?.invoke()
        }
    }

    fun bind(date: String, configuration: DateTimeConfiguration?, backgroundColor: String? = null, onClick: () -> Unit) {
        this.onClick = onClick
        // The cast throws unless the root background is a LayerDrawable. mutate keeps the tint
        // from reaching other views that share this drawable.
        val layerDrawable = (binding.root.background.mutate() as LayerDrawable)
        val cellBackground = layerDrawable.findDrawableByLayerId(R.id.cell_background)

        dateTV.text = DateFormatter.getFormattedDateAttributeValue(date, configuration)

        // The tint goes on the cell_background layer, or on the whole background if that layer is
        // missing. It is cleared when no color is given, so a reused cell keeps no earlier tint.
        if (backgroundColor != null) {
            (cellBackground ?: binding.root.background).mutate().colorFilter =
                PorterDuffColorFilter(
                    binding.root.context.themeColor(ConditionalColoringColorsMapper.getColorRes(backgroundColor)),
                    PorterDuff.Mode.SRC_ATOP
                )
        } else (cellBackground ?: binding.root.background).mutate().colorFilter = null
    }

}
