/*
 * Renders a status cell whose label background is tinted with the given color resource, and
 * forwards taps on the card to the callback.
 */
package com.valvivik.android.ui.adapter.view_holder

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.databinding.TableItemStatusBinding

class StatusItemViewHolder(private val binding: TableItemStatusBinding) :
    RecyclerView.ViewHolder(binding.root)  {
        fun bind(name: String, color: Int, onClick: () -> Unit) {
            binding.name.text = name
            // mutate() keeps the tint from reaching other views that share this background
            // drawable. SRC_ATOP colors only the drawable's opaque area.
            binding.name.background.mutate().colorFilter = PorterDuffColorFilter(ContextCompat.getColor(binding.root.context, color), PorterDuff.Mode.SRC_ATOP)
            binding.card.setOnClickListener { onClick() }
        }
}
