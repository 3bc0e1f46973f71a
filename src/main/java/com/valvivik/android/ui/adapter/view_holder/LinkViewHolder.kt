/*
 * Renders a link cell that either opens the link or lets the user edit it. When the link has
 * display text or a url, a tap on the card opens it with an ACTION_VIEW intent and the edit button
 * is shown. Otherwise the card itself starts editing and the edit button is hidden.
 */
package com.valvivik.android.ui.adapter.view_holder

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.board.LinkAttribute
import com.valvivik.android.databinding.TableItemLinkBinding

class LinkViewHolder(private val binding : TableItemLinkBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(link: LinkAttribute?, editLink: () -> Unit) {
        // prefer the display text, fall back to the url
        val visibleText = link?.displayText?.takeIf { it.isNotEmpty() }
            ?: link?.url?.takeIf { it.isNotEmpty() }
            ?: ""
        if (visibleText.isNotEmpty() && link != null) {
            binding.name.text = visibleText
            binding.edit.visibility = View.VISIBLE
            binding.card.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                if(link.url.startsWith("http://") || link.url.startsWith("https://")) {
                    intent.data = Uri.parse(link.url)
                } else {
                    intent.data = Uri.parse("https://${link.url}")
                }
                binding.root.context.startActivity(intent)
            }
        } else {
            binding.name.text = ""
            binding.edit.visibility = View.GONE
            binding.card.setOnClickListener {
                editLink()
            }
        }
        // The edit button always calls editLink, in both branches.
        binding.edit.setOnClickListener {
            editLink()
        }
    }
}
