/*
 * Lays out an activity's tags in an inflated tag view by passing ItemActivityTagsViewHolder the
 * view's width, a start margin of 16.px and a tap handler that does nothing.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import com.valvivik.android.data.model.item_activity_log.ActivityAttributeTag
import com.valvivik.android.databinding.ItemActivityTagBinding
import com.valvivik.android.ui.adapter.view_holder.tags.ItemActivityTagsViewHolder
import com.valvivik.android.utils.px

internal class ActivityTagsBinder(
    private val tag: ActivityAttributeTag
) : (View) -> Unit {

    override fun invoke(view: View) {
        val binding = ItemActivityTagBinding.bind(view)
        // The root width is only known once the view has been laid out
        binding.root.post {
            val width = binding.root.width
            val viewHolder = ItemActivityTagsViewHolder(binding, width)
            // With a null tag list the view holder is still created, but nothing is bound.
            tag.list?.let { tags ->
                val startMargin = 16.px
                viewHolder.bind(tags, startMargin = startMargin, onClick = EmptyTagsCallback)
            }
        }
    }
}
