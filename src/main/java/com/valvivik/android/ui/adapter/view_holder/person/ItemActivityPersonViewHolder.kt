/*
 * Supplies the activity-persons item binding, its container and more views, and the width to
 * BasePersonViewHolder.
 */
package com.valvivik.android.ui.adapter.view_holder.person

import com.valvivik.android.databinding.ItemActivityPersonsBinding

class ItemActivityPersonViewHolder(binding: ItemActivityPersonsBinding, width: Int) :
    BasePersonViewHolder(
        binding,
        width,
        binding.container,
        binding.more,
    )
