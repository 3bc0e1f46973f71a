package com.valvivik.android.ui.adapter.view_holder.tags

import com.valvivik.android.databinding.KanbanItemTagsBinding

/**
 * Kanban tags row; the width is passed through unchanged.
 */
class KanbanTagsViewHolder(binding: KanbanItemTagsBinding, width: Int) :
    BaseTagsViewHolder(binding, width, binding.container, binding.number)
