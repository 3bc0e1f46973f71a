/*
 * Binds kanban date cells, showing the date in the layout's name view.
 */
package com.valvivik.android.ui.adapter.view_holder.date

import com.valvivik.android.databinding.KanbanItemDateBinding

class KanbanDateViewHolder(binding: KanbanItemDateBinding) : BaseDateViewHolder(binding, binding.name)
