/*
 * Feeds the kanban status binding and its name view to the base holder.
 */
package com.valvivik.android.ui.adapter.view_holder.status

import com.valvivik.android.databinding.KanbanItemStatusBinding

class KanbanStatusViewHolder(binding: KanbanItemStatusBinding) :
    BaseStatusViewHolder(binding, binding.name)
