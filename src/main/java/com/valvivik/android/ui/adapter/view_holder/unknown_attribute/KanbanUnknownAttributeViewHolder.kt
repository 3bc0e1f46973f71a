/*
 * Ties the kanban layout to the shared unknown-attribute behaviour, passing its icon view as the
 * value indicator.
 */
package com.valvivik.android.ui.adapter.view_holder.unknown_attribute

import com.valvivik.android.databinding.KanbanItemUnknownAttributeBinding

class KanbanUnknownAttributeViewHolder(binding: KanbanItemUnknownAttributeBinding) :
    BaseUnknownAttributeViewHolder(binding, binding.icon)
