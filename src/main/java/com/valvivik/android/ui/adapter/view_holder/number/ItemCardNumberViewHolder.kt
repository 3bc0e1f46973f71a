/*
 * Binds an item-card number cell, using the binding's name view as its text.
 */
package com.valvivik.android.ui.adapter.view_holder.number

import com.valvivik.android.databinding.ItemCardStringBinding

class ItemCardNumberViewHolder(
    binding: ItemCardStringBinding,
) : BaseNumberViewHolder(binding, binding.name)
