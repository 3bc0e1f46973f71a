/*
 * Text cell for kanban layouts, which wires its binding's name view.
 */
package com.valvivik.android.ui.adapter.view_holder.text

import com.valvivik.android.databinding.KanbanItemStringBinding

class KanbanTextViewHolder(binding: KanbanItemStringBinding) :
    BaseTextViewHolder(binding, binding.name)
