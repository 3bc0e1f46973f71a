/*
 * Shows a fixed list of actions handed in at construction; onBindViewHolder passes each holder the
 * action at its position, and bind draws icon, label and enabled state. A tap on an enabled row
 * gives the listener only the action's BottomSheetAction value, not the whole Action.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.action.Action
import com.valvivik.android.data.model.action.BottomSheetAction
import com.valvivik.android.databinding.ItemBottomSheetActionBinding
import com.valvivik.android.utils.setSafeOnClickListener

/**
 * Lists bottom-sheet actions; a disabled action is dimmed and takes no tap.
 */
class ActionsAdapter(
    private val actions: List<Action>,
    val listener: ActionsClickListener,
) : RecyclerView.Adapter<ActionsAdapter.ActionViewHolder>() {

    interface ActionsClickListener {
        fun onActionClicked(action: BottomSheetAction)
    }

    inner class ActionViewHolder(private val binding: ItemBottomSheetActionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(action: Action) {
            binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, action.iconRes))
            // A runtime text, when given, replaces the static label.
            binding.action.text = action.dynamicString ?: binding.root.context.getString(action.stringRes)
            // Icon and label share one alpha: 1.0 for an enabled action, 0.5 for a disabled one.
            val alpha = if (action.enabled) 1.0f else 0.5f
            binding.icon.alpha = alpha
            binding.action.alpha = alpha
            if (action.enabled) {
                binding.root.setSafeOnClickListener { listener.onActionClicked(action.action) }
            } else {
                // Rows are recycled, so a disabled action must clear the listener and the
                // clickability that an earlier enabled action left behind.
                binding.root.setOnClickListener(null)
                binding.root.isClickable = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val binding = ItemBottomSheetActionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ActionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(actions[position])
    }

    /**
     * The count comes straight from the list given at construction.
     */
    override fun getItemCount(): Int = actions.size
}
