/*
 * Shows a link cell with the link's display text, or its URL when that text is empty. The edit
 * icon is visible only when there is something to show, and the background is tinted as in the
 * date cells. Tapping the row opens the stored link through launchLink, or calls editLink when
 * there is no link or no text. Tapping the icon always edits. Listeners are set once in init and
 * read the fields that each bind replaces.
 */
package com.valvivik.android.ui.adapter.view_holder.link

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.valvivik.android.R
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.utils.ConditionalColoringColorsMapper
import com.valvivik.android.utils.themeColor

abstract class BaseLinkViewHolder(
    private val binding: ViewBinding,
    private val linkTV: TextView,
    private val editIconIV: ImageView,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Callbacks and data are replaced on every bind. Before the first bind they are all null, so a
     * tap does nothing.
     */
    private var launchLink: ((uri: Uri) -> Unit)? = null
    private var editLink: (() -> Unit)? = null
    private var link: LinkAttributeData? = null

    init {
        binding.root.setOnClickListener {
            link?.let {
                var linkUrl = ""
                if (!it.displayText.isNullOrEmpty()) linkUrl =
                    it.displayText!! else if (it.url.isNotEmpty()) linkUrl = it.url
                if (linkUrl.isNotEmpty()) {
                    // Prepend a scheme when the URL has none
                    val finalLink = if (!it.url.startsWith("http://") && !it.url.startsWith(
                            "https://"
                        )
                    ) {
                        "https://" + it.url
                    } else {
                        it.url
                    }
                    val uri = Uri.parse(finalLink)
                    // invoke returns Unit, so editLink runs here only when launchLink is still
                    // null.
                    launchLink?.invoke(uri) ?: editLink?.invoke()
                } else editLink?.invoke()
            }
                ?: editLink?.invoke()
        }
        editIconIV.setOnClickListener {
            editLink?.invoke()
        }
    }

    fun bind(
        link: LinkAttributeData?,
        backgroundColor: String? = null,
        editLink: () -> Unit,
        launchLink: (uri: Uri) -> Unit
    ) {
        val layerDrawable = (binding.root.background.mutate() as LayerDrawable)
        val cellBackground = layerDrawable.findDrawableByLayerId(R.id.cell_background)

        this.editLink = editLink
        this.launchLink = launchLink
        this.link = link
        var linkUrl = ""
        // This is the same text choice as the click handler. An item with neither text nor URL
        // shows empty text and hides the edit icon.
        if (!link?.displayText.isNullOrEmpty()) linkUrl = link!!.displayText!!
        else if (link != null && link.url.isNotEmpty()) linkUrl = link.url
        if (linkUrl.isNotEmpty() && link != null) {
            linkTV.text = linkUrl.trim()
            editIconIV.visibility = View.VISIBLE
        } else {
            linkTV.text = ""
            editIconIV.visibility = View.GONE
        }

        if (backgroundColor != null) {
            (cellBackground ?: binding.root.background).mutate().colorFilter =
                PorterDuffColorFilter(
                    binding.root.context.themeColor(ConditionalColoringColorsMapper.getColorRes(backgroundColor)),
                    PorterDuff.Mode.SRC_ATOP
                )
        } else (cellBackground ?: binding.root.background).mutate().colorFilter = null
    }

}
