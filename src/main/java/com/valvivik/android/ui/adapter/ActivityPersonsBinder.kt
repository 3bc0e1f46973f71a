/*
 * Lays out an activity's list of persons in an inflated persons view by passing
 * ItemActivityPersonViewHolder the view's width, a start margin of 16.px and a tap handler that
 * does nothing.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import com.valvivik.android.data.model.item_activity_log.AttributePerson
import com.valvivik.android.databinding.ItemActivityPersonsBinding
import com.valvivik.android.ui.adapter.view_holder.person.ItemActivityPersonViewHolder
import com.valvivik.android.utils.px

internal class ActivityPersonsBinder(
    private val attributePerson: AttributePerson
) : (View) -> Unit {

    override fun invoke(view: View) {
        val binding = ItemActivityPersonsBinding.bind(view)
        // The root width is only known once the view has been laid out
        binding.root.post {
            val width = binding.root.width
            // A new view holder is built on every invocation, so nothing from an earlier bind is
            // reused.
            val viewHolder = ItemActivityPersonViewHolder(binding, width)
            val startMargin = 16.px
            viewHolder.bind(
                attributePerson.list,
                startMargin = startMargin,
                onClick = EmptyPersonsCallback
            )
        }
    }
}
