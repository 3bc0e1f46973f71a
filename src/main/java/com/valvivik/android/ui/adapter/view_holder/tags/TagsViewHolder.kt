package com.valvivik.android.ui.adapter.view_holder.tags

import com.valvivik.android.databinding.TableItemTagBinding

/**
 * Tags cell passing both the tag view and the number view, so the base can show a tag and a count.
 */
class TagsViewHolder(binding: TableItemTagBinding) :
    BaseTagsViewHolder(binding, binding.tag, binding.number)
