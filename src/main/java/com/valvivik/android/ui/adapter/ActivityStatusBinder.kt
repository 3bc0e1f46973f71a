/*
 * Shows a status change as two labels, old then new. Each label gets its status name and, when a
 * colour is present, a background tinted with that colour.
 */
package com.valvivik.android.ui.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.core.content.ContextCompat
import com.valvivik.android.data.model.item_activity_log.AttributeStatus
import com.valvivik.android.databinding.ItemActivityStatusBinding

internal class ActivityStatusBinder(
    private val oldData: AttributeStatus,
    private val newData: AttributeStatus
) : (View) -> Unit {

    override fun invoke(view: View) {
        val binding = ItemActivityStatusBinding.bind(view)
        binding.oldStatus.text = oldData.statusName
        // mutate() gives this label its own drawable state, so the tint does not spread to other
        // views sharing the same background; SRC_ATOP keeps the background's shape and paints the
        // colour over it.
        oldData.statusColor?.let { color ->
            binding.oldStatus.background.mutate().apply {
                colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(binding.root.context, color),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }

        binding.newStatus.text = newData.statusName
        newData.statusColor?.let { color ->
            binding.newStatus.background.mutate().apply {
                colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(binding.root.context, color),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }
}
