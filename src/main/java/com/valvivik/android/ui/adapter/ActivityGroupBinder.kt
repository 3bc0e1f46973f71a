/*
 * Binds an activity item's group title and title colour into an inflated group view; the class is
 * a function object built with the item and later invoked with the view, so each call rebinds the
 * view from scratch.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.valvivik.android.data.model.item_activity_log.ItemActions
import com.valvivik.android.databinding.ItemActivityGroupBinding
import com.valvivik.android.ui.task.activities.ItemActivityWithUsers
import com.valvivik.android.utils.ColorsMapper

internal class ActivityGroupBinder(
    private val item: ItemActivityWithUsers
) : (View) -> Unit {

    override fun invoke(view: View) {
        val binding = ItemActivityGroupBinding.bind(view)
        (item.data as? ItemActions)?.let { data ->
            binding.groupName.text = data.itemGroupTitle
            binding.groupName.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    ColorsMapper.getColorRes(data.itemGroupColor)
                )
            )
        } ?: let {
            // Any other data type clears the title and uses the colour ColorsMapper gives for
            // null, so a recycled view keeps no earlier group.
            binding.groupName.text = null
            binding.groupName.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    ColorsMapper.getColorRes(null)
                )
            )
        }
    }
}
