/*
 * Shows a rich-text cell as plain text by parsing the HTML with Jsoup and keeping only its text
 * content. A tap on the card runs the callback.
 */
package com.valvivik.android.ui.adapter.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.databinding.ItemTableRichTextBinding
import org.jsoup.Jsoup

class RichTextViewHolder(private val binding: ItemTableRichTextBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(htmlText: String, onClickAction: () -> Unit) {
        binding.name.text = Jsoup.parse(htmlText).text()
        binding.card.setOnClickListener { onClickAction() }
    }

}
