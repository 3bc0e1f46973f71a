/*
 * Shows a date cell in a table row: the raw date string is formatted with the column's optional
 * date-time configuration, and a tap on the card runs the caller's callback.
 */
package com.valvivik.android.ui.adapter.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.board.DateTimeConfiguration
import com.valvivik.android.databinding.TableItemColumnNameBinding
import com.valvivik.android.utils.DateFormatter

class DateViewHolder(private val binding: TableItemColumnNameBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(date: String, configuration: DateTimeConfiguration?, onClick: () -> Unit) {
        binding.name.text = DateFormatter.getFormattedDateAttributeValue(date, configuration)
        binding.card.setOnClickListener {
            onClick()
        }
    }

}
