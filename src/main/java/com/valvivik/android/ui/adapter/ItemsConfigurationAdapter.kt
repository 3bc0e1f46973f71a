/*
 * Shows attribute configuration items from submitList and wires each row's buttons to the
 * listener, keyed by the item. A single ItemTouchHelper, attached when the adapter joins a
 * RecyclerView, allows vertical drags only; each step of a drag goes to onPositionSwapped with the
 * two adapter positions. The type chosen at construction only selects which colour palette maps an
 * item's colour.
 */
package com.valvivik.android.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.attribute.AttributeConfigurationItem
import com.valvivik.android.databinding.ItemAttributeConfigurationBinding
import com.valvivik.android.utils.ColorsMapper

/**
 * Rows of the status and tag configuration screens: drag handle, colour, name, edit and delete.
 * Dragging a row by its handle reports the swap to the listener; the new order comes back as a
 * submitted list.
 */
class ItemsConfigurationAdapter(
    private val type: ItemsConfigurationItemType,
    private val listener: ItemsConfigurationListener,
) : ListAdapter<AttributeConfigurationItem, ItemsConfigurationAdapter.ItemViewHolder>(DiffCallback()) {

    interface ItemsConfigurationListener {
        fun onEditClicked(item: AttributeConfigurationItem)
        fun onDeleteClicked(item: AttributeConfigurationItem)
        fun onPositionSwapped(from: Int, to: Int)
    }

    /**
     * Drag directions are UP or DOWN and swipe directions are 0, so rows can be reordered but
     * never swiped away.
     */
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            listener.onPositionSwapped(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            // Returning true lets the helper keep dragging the held view; the list itself is not
            // reordered here.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        // Rows move only from their drag handle.
        override fun isLongPressDragEnabled() = false
    })

    /**
     * The helper needs the RecyclerView to catch touches, and this is the first point at which the
     * adapter sees it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        touchHelper.attachToRecyclerView(recyclerView)
    }

    inner class ItemViewHolder(val binding: ItemAttributeConfigurationBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The touch listener on the drag handle performs no click, hence the lint suppression.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: AttributeConfigurationItem) {
            binding.name.text = item.title.trim()
            val context = binding.root.context
            // Tags map their colour through the chip palette and statuses through the plain one;
            // the result is a colour resource id.
            val colorRes = if (type == ItemsConfigurationItemType.TAG) ColorsMapper.getChipColorRes(item.color) else ColorsMapper.getColorRes(item.color)
            binding.statusCard.setCardBackgroundColor(ContextCompat.getColor(context, colorRes))
            // The default status cannot be removed, so it shows no delete action.
            binding.deleteIcon.isVisible = !item.isDefaultLabel
            binding.editIcon.setOnClickListener { listener.onEditClicked(item) }
            binding.deleteIcon.setOnClickListener { listener.onDeleteClicked(item) }
            // ACTION_DOWN starts the drag at once, in place of the disabled long press; returning
            // false leaves the event unconsumed.
            binding.dragIcon.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper.startDrag(this)
                false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(ItemAttributeConfigurationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(getItem(position))

    class DiffCallback : DiffUtil.ItemCallback<AttributeConfigurationItem>() {
        // The key is the identity, so renaming or recolouring an item redraws its row in place.
        override fun areItemsTheSame(oldItem: AttributeConfigurationItem, newItem: AttributeConfigurationItem) = oldItem.key == newItem.key

        override fun areContentsTheSame(oldItem: AttributeConfigurationItem, newItem: AttributeConfigurationItem) = oldItem == newItem
    }
}
