/*
 * Shows a board as a RecyclerView table in which each list entry is one cell, such as a group
 * header, a task name, a typed value or an add-new placeholder. getItemViewType maps each
 * TableItem subtype to the ordinal of a TableItemType. onCreateViewHolder maps that ordinal back
 * to a holder built on the matching layout binding. onBindViewHolder then fills the holder from
 * the current item. Every clickable cell reports through the single BoardClickListener as a
 * BoardItem event. ListAdapter compares list updates with TableItemDiffUtil, and the holders are
 * inner classes so they can reach the adapter's listener and currentList.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.valvivik.android.R
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.databinding.TableItemAddFieldHeaderBinding
import com.valvivik.android.databinding.TableItemAddNewTaskBinding
import com.valvivik.android.databinding.TableItemGroupNameBinding
import com.valvivik.android.databinding.TableItemStatusBinding
import com.valvivik.android.databinding.TableItemAddFieldBinding
import com.valvivik.android.databinding.TableItemColumnNameBinding
import com.valvivik.android.databinding.TableItemTaskNameBinding
import com.valvivik.android.databinding.TableItemLinkBinding
import com.valvivik.android.databinding.TableItemPersonBinding
import com.valvivik.android.databinding.ItemTableRichTextBinding
import com.valvivik.android.databinding.ItemTableStringBinding
import com.valvivik.android.databinding.ItemTagCellBinding
import com.valvivik.android.ui.adapter.view_holder.DateViewHolder
import com.valvivik.android.ui.adapter.view_holder.LinkViewHolder
import com.valvivik.android.ui.adapter.view_holder.PersonViewHolder
import com.valvivik.android.ui.adapter.view_holder.RichTextViewHolder
import com.valvivik.android.ui.adapter.view_holder.StatusItemViewHolder
import com.valvivik.android.ui.adapter.view_holder.TagsViewHolder
import com.valvivik.android.ui.adapter.view_holder.TaskCellViewHolder
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.themeColor

/**
 * The listener is the one sink for every click in the table, and each holder and bind lambda calls
 * it with a BoardItem that describes the tapped cell.
 */
class TableRowAdapter(private val listener: BoardClickListener) : ListAdapter<TableItem, RecyclerView.ViewHolder>(TableItemDiffUtil()) {

    /**
     * The when has no else branch, so it only compiles while it covers every TableItem subtype,
     * and each new subtype needs a branch here. The returned ordinal is what onCreateViewHolder
     * matches on, so both methods must use the same TableItemType constant for a given subtype.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is TableItem.AddNewColumnHeaderItem -> TableItemType.ADD_NEW_COLUMN_HEADER.ordinal
            is TableItem.AddNewColumnItem -> TableItemType.ADD_NEW_COLUMN.ordinal
            is TableItem.AddNewTaskItem -> TableItemType.ADD_NEW_TASK.ordinal
            is TableItem.ColumnNameItem -> TableItemType.COLUMN_NAME.ordinal
            is TableItem.DateItem -> TableItemType.DATE_ITEM.ordinal
            is TableItem.GroupNameItem -> TableItemType.GROUP_NAME.ordinal
            is TableItem.LinkItem -> TableItemType.LINK_ITEM.ordinal
            is TableItem.NumberItem -> TableItemType.NUMBER_ITEM.ordinal
            is TableItem.PersonItem -> TableItemType.PERSON_ITEM.ordinal
            is TableItem.RichTextItem -> TableItemType.RICH_TEXT_ITEM.ordinal
            is TableItem.StatusItem -> TableItemType.STATUS_ITEM.ordinal
            is TableItem.StringItem -> TableItemType.STRING_ITEM.ordinal
            is TableItem.TagItem -> TableItemType.TAG_ITEM.ordinal
            is TableItem.TaskNameItem -> TableItemType.TASK_NAME.ordinal
            is TableItem.AddNewTaskEmptyItem -> TableItemType.ADD_NEW_TASK_EMPTY.ordinal
            is TableItem.EmptyItem -> TableItemType.EMPTY_ITEM.ordinal
        }
    }

    /**
     * Each branch inflates with attachToParent set to false because RecyclerView attaches the view
     * itself. The else branch handles EMPTY_ITEM and any ordinal not matched above, giving it an
     * EmptyItemViewHolder on the add-field layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TableItemType.ADD_NEW_COLUMN_HEADER.ordinal ->
                AddNewColumnHeaderViewHolder(
                    TableItemAddFieldHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            // The add-new-column cell reuses the column-name layout, but its holder never binds
            // any text to it.
            TableItemType.ADD_NEW_COLUMN.ordinal ->
                AddNewColumnViewHolder(
                    TableItemColumnNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            TableItemType.ADD_NEW_TASK.ordinal ->
                AddNewItemViewHolder(
                    TableItemAddNewTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )

            // This uses the same layout as ADD_NEW_TASK but a different holder, whose bind adjusts
            // the margin and background depending on whether the cell is last in the list.
            TableItemType.ADD_NEW_TASK_EMPTY.ordinal ->
                AddNewItemEmptyViewHolder(
                    TableItemAddNewTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            TableItemType.COLUMN_NAME.ordinal ->
                ColumnNameViewHolder(
                    TableItemColumnNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            // Date cells are inflated from the column-name layout rather than a layout of their
            // own.
            TableItemType.DATE_ITEM.ordinal ->
                DateViewHolder(
                    TableItemColumnNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            TableItemType.GROUP_NAME.ordinal ->
                BoardGroupNameViewHolder(
                    TableItemGroupNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            TableItemType.LINK_ITEM.ordinal ->
                LinkViewHolder(
                    TableItemLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            // Person cells get an explicit item width computed by getPx from 132, passed to the
            // holder along with the binding.
            TableItemType.PERSON_ITEM.ordinal ->
                PersonViewHolder(
                    TableItemPersonBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    itemWidth = getPx(132)
                )
            TableItemType.RICH_TEXT_ITEM.ordinal ->
                RichTextViewHolder(
                    ItemTableRichTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            TableItemType.STATUS_ITEM.ordinal ->
                StatusItemViewHolder(
                    TableItemStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            TableItemType.TAG_ITEM.ordinal ->
                TagsViewHolder(
                    ItemTagCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            TableItemType.TASK_NAME.ordinal ->
                TaskNameViewHolder(
                    TableItemTaskNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            // String and number cells share one holder class and one layout, and onBindViewHolder
            // tells them apart by the item's subtype.
            TableItemType.STRING_ITEM.ordinal ->
                TaskCellViewHolder(
                    ItemTableStringBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            TableItemType.NUMBER_ITEM.ordinal ->
                TaskCellViewHolder(
                    ItemTableStringBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            else ->
                EmptyItemViewHolder(
                    TableItemAddFieldBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
        }
    }

    /**
     * The dispatch is on the holder class, and each branch then checks the item subtype before
     * binding. Because the view type came from the same item, the two normally agree, and on a
     * mismatch the holder is left as it was. Each click lambda captures the item from this bind,
     * so a tap reports that item's ids until the holder is rebound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is BoardGroupNameViewHolder -> {
                if (item is TableItem.GroupNameItem) {
                    holder.bind(item)
                }
            }
            is ColumnNameViewHolder -> {
                if (item is TableItem.ColumnNameItem) {
                    holder.bind(item.name)
                }
            }
            is TaskNameViewHolder -> {
                if (item is TableItem.TaskNameItem)
                    holder.bind(item)
            }
            is AddNewItemViewHolder -> {
                if (item is TableItem.AddNewTaskItem) {
                    holder.bind{
                        // The add-task event carries the group's id, name and color.
                        listener.onBoardItemClicked(BoardItem.ClickedAddNewItem(item.groupId,item.groupName, item.groupColor))
                    }
                }
            }
            is AddNewItemEmptyViewHolder -> {
                // No item check is needed here because this bind takes no data and works only from
                // the holder's own adapter position.
                holder.bind()
            }
            is StatusItemViewHolder -> {
                if (item is TableItem.StatusItem) {
                    // The item's color value is turned into a color resource id by ColorsMapper
                    // before it reaches the holder.
                    holder.bind(item.statusName, ColorsMapper.getColorRes(item.color)) {
                        // Item and attribute ids are converted with toInt() for the BoardItem
                        // event, and the attribute name and key are passed through unchanged.
                        listener.onBoardItemClicked(
                            BoardItem.ClickedStatus(
                                itemId = item.itemId.toInt(),
                                attributeId = item.attributeId.toInt(),
                                attributeName = item.attributeName,
                                attributeKey = item.attributeKey
                            )
                        )
                    }
                }
            }
            is TagsViewHolder -> {
                if (item is TableItem.TagItem) {
                    // The tag cell also receives numberOfTags, together with the display name and
                    // the mapped color.
                    holder.bind(item.name, ColorsMapper.getColorRes(item.color), item.numberOfTags) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedTag(
                                itemId = item.itemId.toInt(),
                                attributeId = item.attributeId.toInt(),
                                attributeName = item.attributeName,
                                attributeKey = item.attributeKey
                            )
                        )
                    }
                }
            }
            is PersonViewHolder -> {
                if (item is TableItem.PersonItem) {
                    holder.bind(item.people) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedPerson(
                                itemId = item.itemId.toInt(),
                                attributeId = item.attributeId.toInt(),
                                attributeName = item.attributeName,
                                attributeKey = item.attributeKey
                            )
                        )
                    }
                }
            }
            is TaskCellViewHolder -> {
                // A TaskCellViewHolder can show either a StringItem or a NumberItem. The branch
                // taken decides both the value bound and whether a tap sends ClickedText or
                // ClickedNumber.
                if (item is TableItem.StringItem) {
                    holder.bind(item.string) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedText(
                                itemId = item.itemId.toInt(),
                                attributeId = item.attributeId.toInt(),
                                attributeName = item.attributeName,
                                attributeKey = item.attributeKey
                            )
                        )
                    }
                } else if (item is TableItem.NumberItem) {
                    // The number is handed to bind as it is, and any formatting happens inside
                    // TaskCellViewHolder.
                    holder.bind(item.number) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedNumber(
                                itemId = item.itemId.toInt(),
                                attributeId = item.attributeId.toInt(),
                                attributeName = item.attributeName,
                                attributeKey = item.attributeKey
                            )
                        )
                    }
                }
            }
            is AddNewColumnViewHolder -> {

            }
            is DateViewHolder -> {
                if (item is TableItem.DateItem) {
                    // The date is bound together with the item's configuration, and both go to
                    // DateViewHolder.
                    holder.bind(item.date, item.configuration) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedDate(
                                itemId = item.itemId.toInt(),
                                attributeId = item.attributeId.toInt(),
                                attributeName = item.attributeName,
                                attributeKey = item.attributeKey
                            )
                        )
                    }
                }
            }
            is LinkViewHolder -> {
                if (item is TableItem.LinkItem) {
                    // A tap reports the cell as ClickedLink with the same id and attribute fields
                    // that the other typed cells use.
                    holder.bind(item.link) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedLink(
                                itemId = item.itemId.toInt(),
                                attributeId = item.attributeId.toInt(),
                                attributeName = item.attributeName,
                                attributeKey = item.attributeKey
                            )
                        )
                    }
                }
            }
            is RichTextViewHolder -> {
                if (item is TableItem.RichTextItem) {
                    // A tap reports the cell as ClickedRichText, which lets the listener tell
                    // rich-text cells apart from plain string cells.
                    holder.bind(item.text) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedRichText(
                                itemId = item.itemId.toInt(),
                                attributeId = item.attributeId.toInt(),
                                attributeName = item.attributeName,
                                attributeKey = item.attributeKey
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws a group header, where the group's color tints both the name text and the separate
     * color view.
     */
    inner class BoardGroupNameViewHolder(private val binding: TableItemGroupNameBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TableItem.GroupNameItem) {
            binding.name.text = item.name
            // The color resource is resolved once and reused for both the text color and the
            // background. ContextCompat.getColor turns the resource id into an ARGB int using the
            // view's context.
            ColorsMapper.getColorRes(item.color).also {
                binding.name.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        it
                    )
                )

                binding.color.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        it
                    )
                )
            }
        }
    }

    /**
     * Shows only the column's name and attaches no click handling.
     */
    inner class ColumnNameViewHolder(private val binding: TableItemColumnNameBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(name: String) {
            binding.name.text = name
        }
    }

    /**
     * This holder has no bind, so whatever the column-name layout shows by default stays on
     * screen.
     */
    inner class AddNewColumnViewHolder(binding: TableItemColumnNameBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * Shows a task's name with a strip in its group's color and a comment-count badge. It reports
     * taps on the card and on the comments area as separate events.
     */
    inner class TaskNameViewHolder(
        private val binding: TableItemTaskNameBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TableItem.TaskNameItem) {

            val name = item.name
            binding.name.text = name

            binding.color.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    ColorsMapper.getColorRes(item.groupColor)
                )
            )

            // The badge is capped at three digits, so a count of 42 shows "42" and 1500 shows
            // "999+". A count of 0 or less sets the badge to GONE, which also removes the space it
            // took.
            if (item.commentCount > 0) {
                val badgeValue = if (item.commentCount > 999) "999+" else item.commentCount.toString()
                binding.badge.visibility = View.VISIBLE
                binding.badge.text = badgeValue
            } else {
                binding.badge.visibility = View.GONE
            }

            // Listeners are set again on every bind and replace the previous ones, so a recycled
            // holder never reports the id of a task it showed before.
            binding.card.setOnClickListener {
                listener.onBoardItemClicked(
                    BoardItem.ClickedItem(
                        item.id.toInt()
                    )
                )
            }

            // The comments view sends its own event, so tapping it opens comments rather than the
            // item.
            binding.comments.setOnClickListener {
                listener.onBoardItemClicked(
                    BoardItem.ClickedItemComments(
                        item.id.toInt()
                    )
                )
            }
        }
    }

    /**
     * Wraps the add-task cell, with the action supplied by onBindViewHolder so that it carries the
     * group data for this position.
     */
    inner class AddNewItemViewHolder(
        private val binding: TableItemAddNewTaskBinding,
        ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(onClick: () -> Unit) {
            // Setting the click listener replaces any earlier one, so a reused holder only fires
            // the lambda from its latest bind.
            binding.root.setOnClickListener {
                onClick()
            }
        }
    }

    inner class AddNewItemEmptyViewHolder(
        private val binding: TableItemAddNewTaskBinding,
        ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The position is read at bind time and compared with the size of currentList. In a list
         * of 10 entries, only position 9 takes the first branch. Both branches set the margin and
         * the background, so a recycled view never keeps the styling from its previous position.
         */
        fun bind() {
            // The last cell of the list gets an end margin and the rounded end background
            if (adapterPosition == currentList.size - 1){
                (binding.background.layoutParams as ViewGroup.MarginLayoutParams).setMarginEnd(getPx(4))
                // The drawable replaces the whole background, which gives the last cell its
                // rounded end.
                binding.background.background = ContextCompat.getDrawable(itemView.context,
                    R.drawable.bg_table_last_new_item
                )
            } else {
                (binding.background.layoutParams as ViewGroup.MarginLayoutParams).setMarginEnd(0)
                // Other positions get a flat fill in the theme's colorSurface, read through
                // themeColor from the view's context.
                binding.background.setBackgroundColor(itemView.context.themeColor(org.wordpress.android.util.R.attr.colorSurface))
            }
        }
    }

    /**
     * This header cell has no bind and shows only its static layout.
     */
    inner class AddNewColumnHeaderViewHolder(binding: TableItemAddFieldHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * This holder also has no bind. It backs EMPTY_ITEM and the else branch of onCreateViewHolder,
     * and onBindViewHolder has no branch for it.
     */
    inner class EmptyItemViewHolder(binding: TableItemAddFieldBinding) :
        RecyclerView.ViewHolder(binding.root)
}
