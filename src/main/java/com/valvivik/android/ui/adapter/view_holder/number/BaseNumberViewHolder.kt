/*
 * Shows one number cell in a RecyclerView row: bind writes the value with its unit, sets the text
 * gravity from the configuration and tints the cell background. The click listener is set once in
 * init and calls whichever callback the latest bind stored, so rebinding a recycled holder swaps
 * the action without adding listeners.
 */
package com.valvivik.android.ui.adapter.view_holder.number

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvivik.android.R
import com.valvivik.android.data.model.board.NumberConfiguration
import com.valvivik.android.utils.ConditionalColoringColorsMapper
import com.valvivik.android.utils.themeColor

abstract class BaseNumberViewHolder(
    private val binding: ViewBinding,
    private val numberTV: TextView,
) : RecyclerView.ViewHolder(binding.root) {

    private var onClick: (() -> Unit)? = null

    init {
        numberTV.setOnClickListener {
            onClick?.invoke()
        }
    }

    fun bind(
        item: String,
        configuration: NumberConfiguration?,
        backgroundColor: String? = null,
        onClick: () -> Unit,
    ) {
        this.onClick = onClick
        // The root background is cast to LayerDrawable without a check; mutate keeps the tint
        // below from reaching other views that share the same drawable state.
        val layerDrawable =
            binding.root.background.mutate() as LayerDrawable
        val drawableBG =
            layerDrawable.findDrawableByLayerId(R.id.cell_background)

        // With unit "kg", the value "5" becomes "5kg" for RIGHT and "kg5" for any other alignment;
        // an empty value is shown without a unit.
        if (!item.isNullOrEmpty()) {
            val unit = configuration?.getDisplayUnit().orEmpty()
            if (configuration?.unitAlignment == NumberConfiguration.UnitAlignment.RIGHT) {
                numberTV.text = "${item}${unit}"
            } else numberTV.text = "${unit}${item}"
        } else numberTV.text = item

        // Without a configuration the text is centred both ways; with one, only the horizontal
        // part varies and any other alignment falls back to START.
        if (configuration == null) numberTV.gravity = Gravity.CENTER
        else {
            val horizontalAlignment = when (configuration.alignment) {
                NumberConfiguration.Alignment.LEFT -> {
                    Gravity.START
                }
                NumberConfiguration.Alignment.CENTER -> {
                    Gravity.CENTER_HORIZONTAL
                }
                NumberConfiguration.Alignment.RIGHT -> {
                    Gravity.END
                }
                else -> Gravity.START
            }
            numberTV.gravity = horizontalAlignment or Gravity.CENTER_VERTICAL
        }

        if (backgroundColor != null) {
            // Uses the whole background when the cell_background layer is missing; SRC_ATOP tints
            // only pixels already drawn, so the shape keeps its transparency.
            val drawable = (drawableBG ?: binding.root.background).mutate()
            val colorInt =
                binding.root.context.themeColor(ConditionalColoringColorsMapper.getColorRes(backgroundColor))
            drawable.colorFilter = PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
        } else {
            // Clearing the filter stops a recycled holder from keeping the previous row's tint.
            val drawable = (drawableBG ?: binding.root.background).mutate()
            drawable.colorFilter =
                null
        }
    }
}
