/*
 * Feeds the kanban rich-text binding and its name view to the base holder.
 */
package com.valvivik.android.ui.adapter.view_holder.rich_text

import com.valvivik.android.databinding.KanbanItemRichTextBinding

class KanbanRichTextViewHolder(binding: KanbanItemRichTextBinding) :
    BaseRichTextViewHolder(binding, binding.name)
