/*
 * Passes the kanban person item binding, its container and more views, and width to
 * BasePersonViewHolder.
 */
package com.valvivik.android.ui.adapter.view_holder.person

import com.valvivik.android.databinding.KanbanItemPersonBinding

class KanbanPersonViewHolder(binding: KanbanItemPersonBinding,width: Int) :
    BasePersonViewHolder(
        binding,
        width,
        binding.container,
        binding.more
    )
