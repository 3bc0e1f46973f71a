package com.valvivik.android.ui.adapter.view_holder.tags

import com.valvivik.android.databinding.ItemCardTagBinding

/**
 * Item card tags row; the width is passed through unchanged.
 */
class ItemCardTagsViewHolder(binding: ItemCardTagBinding, width: Int) :
    BaseTagsViewHolder(binding, width, binding.container, binding.number)
