/*
 * Lists Option rows and, when optionsSelectable is true, acts as a single-choice list. Clicking
 * moves the check mark: the new Option's flag is set, the old one is cleared and its row rebound,
 * and the clicked row's mark is shown directly. The Option objects are changed in place, so the
 * selection is also visible in the list the caller passed in.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.option.Option
import com.valvivik.android.databinding.ItemBottomSheetActionBinding
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class OptionsAdapter(
    private val options: List<Option>,
    private val listener: OptionClickListener,
    var optionsSelectable: Boolean
) :
    RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

    /**
     * Set to -1 by indexOfFirst when no option starts selected; if several are selected, only the
     * first is tracked.
     */
    var selectedOptionPosition: Int

    init {
        selectedOptionPosition = options.indexOfFirst { it.selected }
    }

    inner class OptionViewHolder(private val binding: ItemBottomSheetActionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(option: Option) {
            // Set the option icon and title (action text)
            binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, option.iconRes))
            binding.action.text = option.title.removeConsecutiveWhitespaces()

            binding.selectedIcon.visibility = if (option.selected) View.VISIBLE else View.INVISIBLE

            // Set the click listener for the root view
            binding.root.setOnClickListener {
                if (optionsSelectable) {
                    // Tapping the already-selected option in selectable mode returns before the
                    // listener, so it fires no callback.
                    if (option.selected) return@setOnClickListener
                    option.selected = true
                    val itemSize = options.size
                    // The range check skips the clear when nothing was selected yet (position -1).
                    if (selectedOptionPosition in 0 until itemSize) {
                        options[selectedOptionPosition].selected = false
                        notifyItemChanged(selectedOptionPosition)
                    }
                    // The new position is taken from this holder now, not from the bound Option,
                    // so it follows the adapter's current layout.
                    selectedOptionPosition = bindingAdapterPosition
                    binding.selectedIcon.visibility = View.VISIBLE
                }
                // In non-selectable mode every click reaches here with selection state untouched.
                listener.onOptionClicked(option)
            }

            // Set enabled/disabled state
            binding.action.isEnabled = option.enabled
            binding.icon.isEnabled = option.enabled
            // A disabled root view does not deliver clicks, so the listener above only runs for
            // enabled options.
            binding.root.isEnabled = option.enabled
        }
    }

    // Listener interface for click handling
    interface OptionClickListener {
        fun onOptionClicked(option: Option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = ItemBottomSheetActionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(options[position])
    }

    override fun getItemCount(): Int = options.size
}
