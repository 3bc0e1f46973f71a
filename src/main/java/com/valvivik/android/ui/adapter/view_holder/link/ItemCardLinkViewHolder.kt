/*
 * Binds item-card link cells, using the layout's name text and edit icon.
 */
package com.valvivik.android.ui.adapter.view_holder.link

import com.valvivik.android.databinding.ItemCardLinkBinding

class ItemCardLinkViewHolder(binding: ItemCardLinkBinding) :
    BaseLinkViewHolder(binding, binding.name, binding.edit)
