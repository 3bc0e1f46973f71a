/*
 * Feeds the card status binding and its name view to the base holder.
 */
package com.valvivik.android.ui.adapter.view_holder.status

import com.valvivik.android.databinding.ItemCardStatusBinding

class ItemCardStatusViewHolder(binding: ItemCardStatusBinding) :
    BaseStatusViewHolder(binding, binding.name)
