/*
 * Passes the card-person item binding, its container and more views, and the width to
 * BasePersonViewHolder.
 */
package com.valvivik.android.ui.adapter.view_holder.person

import com.valvivik.android.databinding.ItemCardPersonBinding

class ItemCardPersonViewHolder(binding: ItemCardPersonBinding, width: Int) :
    BasePersonViewHolder(
        binding,
        width,
        binding.container,
        binding.more,
    )
