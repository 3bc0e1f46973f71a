/*
 * Timeline cell for kanban boards, which wires the binding's progress bar, name view and given
 * width.
 */
package com.valvivik.android.ui.adapter.view_holder.timeline

import com.valvivik.android.databinding.KanbanItemTimelineBinding

class KanbanTimelineViewHolder(binding: KanbanItemTimelineBinding, width: Int) :
    BaseTimelineViewHolder(binding, binding.progressBar, binding.name, width)
