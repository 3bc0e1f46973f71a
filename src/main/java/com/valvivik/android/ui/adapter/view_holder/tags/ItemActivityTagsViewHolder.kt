package com.valvivik.android.ui.adapter.view_holder.tags

import com.valvivik.android.databinding.ItemActivityTagBinding

/**
 * Tags of an activity log entry; the width is the laid-out row width.
 */
class ItemActivityTagsViewHolder(binding: ItemActivityTagBinding, width: Int) :
    BaseTagsViewHolder(binding, width, binding.container, binding.number)
