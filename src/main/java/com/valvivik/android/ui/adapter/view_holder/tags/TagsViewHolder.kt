package com.valvivik.android.ui.adapter.view_holder.tags

import com.valvivik.android.databinding.TableItemTagBinding

/**
 * Tags cell passing its chip container and the number view, so the base can lay out the tags and a count.
 */
class TagsViewHolder(binding: TableItemTagBinding, width: Int) :
    BaseTagsViewHolder(binding, width, binding.container, binding.number)
