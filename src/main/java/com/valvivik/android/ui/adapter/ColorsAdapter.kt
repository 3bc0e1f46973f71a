/*
 * Renders a list of SelectableColor swatches as cards and lets a tap move the selection from one
 * swatch to another. Rows come from the constructor list rather than from ListAdapter's submitted
 * list. The adapter flips each color's selected flag in place and tracks the chosen index in
 * selectedOptionPosition. A tap rebinds the old and new rows, then reports the color to the
 * ColorSelectedListener.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.dialogs.SelectableColor
import com.valvivik.android.databinding.ItemColorPickerBinding
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.getPx

class ColorsAdapter(
    private val colors: List<SelectableColor>,
    private val listener: ColorSelectedListener
) : ListAdapter<SelectableColor, ColorsAdapter.ColorViewHolder>(ColorsDiffUtilCallback()) {
    /**
     * This is -1 when no color starts selected, and the range check in the click handler then
     * skips clearing a previous choice.
     */
    var selectedOptionPosition = colors.indexOfFirst { it.selected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val binding = ItemColorPickerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ColorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        // Binding reads the constructor list, not getItem, so submitList does not change what a
        // row shows.
        holder.bind(colors[position])
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    inner class ColorViewHolder(private val binding: ItemColorPickerBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(color: SelectableColor) {
            // The selected swatch gets a border of getPx(4) and the others get 0, so a recycled
            // card never keeps an old border.
            if (color.selected) binding.materialCardView.strokeWidth = getPx(4)
            else binding.materialCardView.strokeWidth = 0
            binding.materialCardView.setCardBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    ColorsMapper.getColorRes(color.colorName)
                )
            )
            binding.materialCardView.setOnClickListener {
                // Tapping the swatch that is already selected does nothing, so the listener is not
                // called twice for the same color.
                if (color.selected) return@setOnClickListener
                color.selected = true
                if (selectedOptionPosition >= 0 && selectedOptionPosition < colors.size) {
                    colors[selectedOptionPosition].selected = false
                    notifyItemChanged(selectedOptionPosition)
                }
                // layoutPosition is read when the tap happens, so it matches the row as it is
                // currently laid out.
                selectedOptionPosition = layoutPosition
                notifyItemChanged(selectedOptionPosition)
                listener.onColorSelected(color)
            }
        }
    }

    interface ColorSelectedListener {
        fun onColorSelected(color: SelectableColor)
    }
}
