/*
 * Shows a task row with its name, a color strip taken from the task's group color, and a badge
 * with the comment count, and passes taps on the row or the comments icon to callbacks. The click
 * listeners are attached once, in init, and read callback fields that bind replaces on every call,
 * so a recycled holder always calls the callbacks of the item it last bound. A tap before the
 * first bind does nothing.
 */
package com.valvivik.android.ui.adapter.view_holder.task_name

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.utils.ColorsMapper

class BaseTaskNameViewHolder(
    private val binding: ViewBinding,
    private val colorView: View,
    private val nameTV: TextView,
    private val commentsIV: ImageView,
    private val badgeTV: TextView
) : RecyclerView.ViewHolder(binding.root) {

    private var item: TableItem.TaskNameItem? = null
    private var onCommentsClick: (() -> Unit)? = null
    private var onItemClick: (() -> Unit)? = null

    init {
        binding.root.setOnClickListener {
            onItemClick?.invoke()
        }
        commentsIV.setOnClickListener {
            onCommentsClick?.invoke()
        }
    }

    fun bind(item: TableItem.TaskNameItem, onItemClick: () -> Unit, onCommentsClick: () -> Unit) {
        this.item = item
        this.onItemClick = onItemClick
        this.onCommentsClick = onCommentsClick

        nameTV.text = item.name
        colorView.setBackgroundColor(
            ContextCompat.getColor(
                binding.root.context,
                ColorsMapper.getColorRes(item.groupColor)
            )
        )
        // Zero or a negative count hides the badge with GONE, so it takes no space. A count of
        // 1500 shows "999+", while 999 shows "999".
        if (item.commentCount > 0) {
            val count = if(item.commentCount > 999){
                "999+"
            }else{
                item.commentCount.toString()
            }

            badgeTV.visibility = View.VISIBLE
            badgeTV.text = count
        }else {
            // The badge must be hidden explicitly, because a recycled holder may still show the
            // badge of an earlier item.
            badgeTV.visibility = View.GONE
        }
    }
}
