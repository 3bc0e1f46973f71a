/*
 * Extends the board table adapter with the subitems table's own cells. getItemViewType numbers
 * those cells after the board table's types, onCreateViewHolder maps such a type back to its
 * SubitemsTableItemType entry and builds a holder, and onBindViewHolder binds by the item's class;
 * anything else goes to TableAdapter. The comments, subitems and add-subitem holders keep their
 * bound item so a click turns into the matching BoardItem for the listener.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.databinding.TableItemAddNewTaskBinding
import com.valvivik.android.databinding.TableItemCommentsBinding
import com.valvivik.android.databinding.TableItemCommentsHeaderBinding
import com.valvivik.android.databinding.TableItemSubitemsBinding
import com.valvivik.android.databinding.TableItemSubitemsPreviewHeaderBinding
import com.valvivik.android.ui.adapter.TableAdapter
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem

/**
 * The subitems table's cells: the board table's (TableAdapter) and the subitems header, the
 * comments column, the subitems cell and the add-subitem row. [isPreview] is true on the subitems
 * preview board, whose rows send the board's item actions; in the item's subitems tab they are
 * the subitems table's own.
 */
class TableSubitemsAdapter(listener: BoardClickListener, val isPreview: Boolean) : TableAdapter(listener) {

    /**
     * Four menu sets: on the preview a subitem row gets TaskNameSubItemMenuListener and other rows
     * TaskNameItemMenuListener; elsewhere the Subitem listeners split the same way. A null
     * isSubitem counts as a top-level row.
     */
    override fun itemMenuListener(item: TableItem.TaskNameItem): (MenuItem) -> Boolean = when {
        isPreview && item.isSubitem == true -> TaskNameSubItemMenuListener(this, item)
        isPreview -> TaskNameItemMenuListener(this, item)
        item.isSubitem == true -> SubitemSubItemMenuListener(this, item)
        else -> SubitemItemMenuListener(this, item)
    }

    override fun groupMenuListener(item: TableItem.GroupNameItem): (MenuItem) -> Boolean = GroupNameMenuListener(this, item)

    /**
     * Example: if TableItemType has 12 entries, a SubitemsHeaderItem gets 12 plus
     * SUBITEMS_HEADER's ordinal, so it never collides with a board table type.
     */
    override fun getItemViewType(position: Int): Int = when (items!![position]) {
        is TableItem.SubitemsHeaderItem -> SUBITEMS_VIEW_TYPES + SubitemsTableItemType.SUBITEMS_HEADER.ordinal
        is TableItem.CommentsHeaderItem -> SUBITEMS_VIEW_TYPES + SubitemsTableItemType.COMMENT_HEADER.ordinal
        is TableItem.CommentsItem -> SUBITEMS_VIEW_TYPES + SubitemsTableItemType.COMMENT.ordinal
        is TableItem.SubitemsItem -> SUBITEMS_VIEW_TYPES + SubitemsTableItemType.SUBITEM.ordinal
        is TableItem.AddNewSubitem -> SUBITEMS_VIEW_TYPES + SubitemsTableItemType.ADD_NEW_SUBITEM.ordinal
        else -> super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types below the offset come from TableAdapter's own getItemViewType and are built there.
        if (viewType < SUBITEMS_VIEW_TYPES) return super.onCreateViewHolder(parent, viewType)
        val inflater = LayoutInflater.from(parent.context)
        // Subtracting the offset gives back the entry's ordinal, the reverse of getItemViewType.
        return when (SubitemsTableItemType.entries[viewType - SUBITEMS_VIEW_TYPES]) {
            SubitemsTableItemType.SUBITEMS_HEADER ->
                SubitemsHeaderViewHolder(TableItemSubitemsPreviewHeaderBinding.inflate(inflater, parent, false))
            SubitemsTableItemType.COMMENT_HEADER ->
                CellViewHolder(TableItemCommentsHeaderBinding.inflate(inflater, parent, false).root)
            SubitemsTableItemType.COMMENT -> CommentsViewHolder(TableItemCommentsBinding.inflate(inflater, parent, false))
            SubitemsTableItemType.SUBITEM -> SubitemsViewHolder(TableItemSubitemsBinding.inflate(inflater, parent, false))
            else -> AddNewSubitemViewHolder(TableItemAddNewTaskBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder cast holds because the branch matches the class getItemViewType used to pick
        // the holder's type; the comments header has no data to show.
        when (val item = items!![position]) {
            is TableItem.SubitemsHeaderItem -> (holder as SubitemsHeaderViewHolder).bind(item)
            is TableItem.CommentsHeaderItem -> Unit
            is TableItem.CommentsItem -> (holder as CommentsViewHolder).bind(item)
            is TableItem.SubitemsItem -> (holder as SubitemsViewHolder).bind(item)
            is TableItem.AddNewSubitem -> (holder as AddNewSubitemViewHolder).item = item
            else -> super.onBindViewHolder(holder, position)
        }
    }

    /** A count badge as the board table's name cell shows it: hidden at 0, 999+ above 999. */
    private fun showCount(badge: android.widget.TextView, count: Int) {
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        badge.text = if (count > 999) "999+" else count.toString()
    }

    /**
     * Holder for static cells that bind nothing, such as the comments header.
     */
    class CellViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class SubitemsHeaderViewHolder(private val binding: TableItemSubitemsPreviewHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TableItem.SubitemsHeaderItem) {
            // The child entity name is shown with its first letter uppercased, so subtasks becomes
            // Subtasks; without one the subitems string is used.
            binding.name.text = item.childEntityName?.replaceFirstChar { it.uppercase() }
                ?: binding.root.context.getString(R.string.subitems)
        }
    }

    inner class CommentsViewHolder(private val binding: TableItemCommentsBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set on each bind and read by the click listener registered once in init, so a recycled
         * holder reports the item it shows now; before any bind a click does nothing.
         */
        private var item: TableItem.CommentsItem? = null

        init {
            binding.root.setOnClickListener {
                item?.let { listener.onBoardItemClicked(BoardItem.ClickedItemComments(it.itemId)) }
            }
        }

        fun bind(item: TableItem.CommentsItem) {
            this.item = item
            showCount(binding.badge, item.commentCount)
        }
    }

    inner class SubitemsViewHolder(private val binding: TableItemSubitemsBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Same pattern as CommentsViewHolder: the latest bound item decides which subitems a click
         * opens.
         */
        private var item: TableItem.SubitemsItem? = null

        init {
            binding.root.setOnClickListener {
                item?.let { listener.onBoardItemClicked(BoardItem.ClickedSubitems(it.itemId)) }
            }
        }

        fun bind(item: TableItem.SubitemsItem) {
            this.item = item
            showCount(binding.badge, item.subitemsCount)
        }
    }

    inner class AddNewSubitemViewHolder(binding: TableItemAddNewTaskBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Public so onBindViewHolder can set it directly; the row has no other data to bind.
         */
        var item: TableItem.AddNewSubitem? = null

        init {
            binding.root.setOnClickListener {
                item?.let { listener.onBoardItemClicked(BoardItem.ClickedAddSubitem(it.itemId)) }
            }
        }
    }

    private companion object {
        /** The subitems table's own view types come after the board table's. */
        val SUBITEMS_VIEW_TYPES = com.valvivik.android.ui.adapter.TableItemType.entries.size
    }
}
