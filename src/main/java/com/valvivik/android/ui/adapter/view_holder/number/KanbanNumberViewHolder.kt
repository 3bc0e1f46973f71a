/*
 * Binds a kanban number cell, using the binding's name view as its text.
 */
package com.valvivik.android.ui.adapter.view_holder.number

import com.valvivik.android.databinding.KanbanItemStringBinding

class KanbanNumberViewHolder(
    binding: KanbanItemStringBinding,
) : BaseNumberViewHolder(binding, binding.name)
