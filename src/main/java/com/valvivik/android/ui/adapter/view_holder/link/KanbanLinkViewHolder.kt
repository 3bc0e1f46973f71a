/*
 * Binds kanban link cells, using the layout's name text and edit icon.
 */
package com.valvivik.android.ui.adapter.view_holder.link

import com.valvivik.android.databinding.KanbanItemLinkBinding

class KanbanLinkViewHolder(binding: KanbanItemLinkBinding) :
    BaseLinkViewHolder(binding, binding.name, binding.edit)
