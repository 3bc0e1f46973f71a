/*
 * Shows a row of breadcrumbs whose icon and arrow depend on list position: positions 0 to 4 match
 * the CrumbType ordinals SPACE through SUBITEM. Lists given to submitData go to an
 * AsyncListDiffer, which compares them with diffUtil and updates this adapter; getItemCount and
 * onBindViewHolder both read its currentList. A click in a ViewHolder is turned back into a
 * CrumbType from its position and passed to the listener set through setBreadCrumbListener, if one
 * is set.
 */
package com.valvivik.android.utils.breadcrumbs

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.valvivik.android.R
import com.valvivik.android.databinding.ItemBreadcrumbBinding

class BreadCrumbAdapter : RecyclerView.Adapter<BreadCrumbAdapter.ViewHolder>() {

    enum class CrumbType {
        SPACE, BOARD, GROUP, ITEM, SUBITEM
    }

    interface BreadCrumbItemClickListener {
        fun onBreadCrumbClick(crumbClicked: CrumbType)
    }

    /**
     * This differ's currentList is the only data the adapter reads, and it changes only through
     * submitList.
     */
    private val listOfBreadCrumbItems =
        AsyncListDiffer(this, diffUtil)
    private var listener: BreadCrumbItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewForInflater = ItemBreadcrumbBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ViewHolder(viewForInflater)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: BreadCrumb = listOfBreadCrumbItems.currentList[position]
        // Only the position picks the branch, not the crumb's content. For example, position 2
        // gets the group icon whatever its name is. Positions 5 and above match no branch, so only
        // their title is set.
        if (position == CrumbType.SPACE.ordinal) {
            holder.binding.breadCrumbArrow.isVisible = false
            holder.binding.breadCrumbIcon.setImageDrawable(
                AppCompatResources
                    .getDrawable(holder.binding.breadCrumbIcon.context, R.drawable.ic_space_small),
            )
        } else if (position == CrumbType.BOARD.ordinal) {
            holder.binding.breadCrumbArrow.isVisible = true
            holder.binding.breadCrumbIcon.setImageDrawable(
                AppCompatResources
                    .getDrawable(holder.binding.root.context, R.drawable.ic_board_small),
            )
        } else if (position == CrumbType.GROUP.ordinal) {
            holder.binding.breadCrumbArrow.isVisible = true
            holder.binding.breadCrumbIcon.setImageDrawable(
                AppCompatResources
                    .getDrawable(holder.binding.root.context, R.drawable.ic_group_small),
            )
        } else if (position == CrumbType.ITEM.ordinal) {
            // An ITEM crumb with an empty name has its background removed; a null name does not
            // match here.
            if (item.name == "") {
                holder.binding.breadCrumb.background = null
            }
            holder.binding.breadCrumbArrow.isVisible = true
            holder.binding.breadCrumbIcon.setImageDrawable(
                AppCompatResources
                    .getDrawable(holder.binding.root.context, R.drawable.ic_item_small),
            )
        } else if (position == CrumbType.SUBITEM.ordinal) {
            // A SUBITEM crumb always has its background removed, whatever its name.
            holder.binding.breadCrumb.background = null
            holder.binding.breadCrumbArrow.isVisible = true
            holder.binding.breadCrumbIcon.setImageDrawable(
                AppCompatResources
                    .getDrawable(holder.binding.root.context, R.drawable.ic_subitem_small),
            )
        }
        // The title is set at every position; a null name is passed to the TextView as is.
        holder.binding.breadCrumbTitle.text = item.name
    }

    override fun getItemCount(): Int {
        return this.listOfBreadCrumbItems.currentList.size
    }

    /**
     * The new list is shown only after the diff finishes. Submitting the same list instance again
     * does nothing in AsyncListDiffer, so each change needs a new list.
     */
    fun submitData(dataResponse: List<BreadCrumb>) {
        this.listOfBreadCrumbItems.submitList(dataResponse)
    }

    /**
     * Passing null clears the listener, and later clicks then report nothing.
     */
    fun setBreadCrumbListener(listener: BreadCrumbItemClickListener?) {
        this.listener = listener
    }

    /**
     * Being an inner class lets the click handler read the adapter's current listener when the
     * click happens, not when the holder is made.
     */
    inner class ViewHolder(
        val binding: ItemBreadcrumbBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.breadCrumb.setOnClickListener {
                // Maps the clicked position straight to a CrumbType; a click on a position of 5 or
                // more, or on NO_POSITION (-1) during a layout change, is ignored.
                CrumbType.entries.getOrNull(absoluteAdapterPosition)?.let { listener?.onBreadCrumbClick(it) }
            }
        }
    }
}

/**
 * A crumb is the same crumb at the same position; its content changes with its name.
 */
private val diffUtil = object : DiffUtil.ItemCallback<BreadCrumb>() {
    // Because position is the identity, renaming crumb 1 counts as a content change at position 1,
    // not as a removal and an insert.
    override fun areItemsTheSame(oldItem: BreadCrumb, newItem: BreadCrumb) = oldItem.position == newItem.position

    override fun areContentsTheSame(oldItem: BreadCrumb, newItem: BreadCrumb) = oldItem == newItem
}
