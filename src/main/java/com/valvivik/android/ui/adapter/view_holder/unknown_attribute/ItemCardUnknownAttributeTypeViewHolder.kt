/*
 * Ties the item-card layout to the shared unknown-attribute behaviour, passing its icon view as
 * the value indicator.
 */
package com.valvivik.android.ui.adapter.view_holder.unknown_attribute

import com.valvivik.android.databinding.ItemCardUnkownFieldBinding

class ItemCardUnknownAttributeTypeViewHolder(
    binding: ItemCardUnkownFieldBinding
) : BaseUnknownAttributeViewHolder(binding, binding.icon)
