/*
 * Renders a board's table as a flat list of TableItem cells in a RecyclerView, with ListAdapter
 * and TableGroupDiffCallback deciding which positions change when a new list is submitted. Each
 * position goes through three steps: getItemViewType turns the item's TableItem subtype into a
 * TableItemType ordinal, onCreateViewHolder inflates the matching binding and holder for that
 * ordinal, and onBindViewHolder checks both the holder class and the item subtype before binding.
 * Attribute cells pass a click lambda to their holder, which reports the cell's ids, attribute
 * name and attribute key to the shared BoardClickListener as a BoardItem. The add-task row reads
 * its layout params as StaggeredGridLayoutManager.LayoutParams, so the list must use that layout
 * manager.
 */
package com.valvivik.android.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.databinding.TableItemAddFieldHeaderBinding
import com.valvivik.android.databinding.TableItemAddNewTaskBinding
import com.valvivik.android.databinding.TableItemGroupNameBinding
import com.valvivik.android.databinding.TableItemStatusBinding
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
import com.valvivik.android.utils.px

/**
 * The listener is read by onBindViewHolder's click lambdas and by the inner holders, so every row
 * reports to the same receiver.
 */
class TableGroupAdapter(val listener: BoardClickListener) :
    ListAdapter<TableItem, RecyclerView.ViewHolder>(TableGroupDiffCallback()) {

    /**
     * View types are TableItemType ordinals, and onCreateViewHolder compares against the same
     * ordinals, so both methods must keep using ordinal for the mapping to hold. A subtype not
     * listed here returns 0, which onCreateViewHolder handles like whichever TableItemType has
     * ordinal 0, or like its else branch if that ordinal has no branch there.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is TableItem.AddNewTaskItem -> {
                TableItemType.ADD_NEW_TASK.ordinal
            }

            is TableItem.ColumnNameItem -> {
                TableItemType.COLUMN_NAME.ordinal
            }

            is TableItem.DateItem -> {
                TableItemType.DATE_ITEM.ordinal
            }

            is TableItem.GroupNameItem -> {
                TableItemType.GROUP_NAME.ordinal
            }

            is TableItem.LinkItem -> {
                TableItemType.LINK_ITEM.ordinal
            }

            is TableItem.NumberItem -> {
                // NUMBER_ITEM has no branch in onCreateViewHolder, so number cells get the default
                // TaskCellViewHolder; onBindViewHolder handles that holder for NumberItem.
                TableItemType.NUMBER_ITEM.ordinal
            }

            is TableItem.RichTextItem -> {
                TableItemType.RICH_TEXT_ITEM.ordinal
            }

            is TableItem.PersonItem -> {
                TableItemType.PERSON_ITEM.ordinal
            }

            is TableItem.StatusItem -> {
                TableItemType.STATUS_ITEM.ordinal
            }

            is TableItem.StringItem -> {
                // STRING_ITEM also falls to the else branch in onCreateViewHolder and shares
                // TaskCellViewHolder with number cells.
                TableItemType.STRING_ITEM.ordinal
            }

            is TableItem.TagItem -> {
                TableItemType.TAG_ITEM.ordinal
            }

            is TableItem.TaskNameItem -> {
                TableItemType.TASK_NAME.ordinal
            }

            is TableItem.AddNewColumnItem -> {
                TableItemType.ADD_NEW_COLUMN.ordinal
            }

            is TableItem.AddNewColumnHeaderItem -> {
                TableItemType.ADD_NEW_COLUMN_HEADER.ordinal
            }

            else -> 0
        }
    }

    /**
     * Each binding is inflated with the parent for layout params but with attachToParent false,
     * because RecyclerView attaches item views itself. Each branch builds a new holder; reuse of
     * holders is left to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            TableItemType.ADD_NEW_COLUMN_HEADER.ordinal -> {
                AddNewColumnHeaderViewHolder(
                    binding = TableItemAddFieldHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            // The add-column cell reuses the column-name layout, but its holder never sets any
            // text, so it shows only what that layout holds when inflated.
            TableItemType.ADD_NEW_COLUMN.ordinal -> {
                AddNewColumnViewHolder(
                    binding = TableItemColumnNameBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TableItemType.ADD_NEW_TASK.ordinal -> {
                AddNewItemViewHolder(
                    binding = TableItemAddNewTaskBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TableItemType.COLUMN_NAME.ordinal -> {
                ColumnNameViewHolder(
                    TableItemColumnNameBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            // Date cells also inflate the column-name layout and not a layout of their own.
            TableItemType.DATE_ITEM.ordinal -> {
                DateViewHolder(
                    TableItemColumnNameBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TableItemType.GROUP_NAME.ordinal -> {
                BoardGroupNameViewHolder(
                    binding = TableItemGroupNameBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TableItemType.LINK_ITEM.ordinal -> {
                LinkViewHolder(
                    TableItemLinkBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            // The 132 passed here matches the per-column figure used for the add-task row width in
            // onBindViewHolder; if one changes, the other should too, or the row and the cells
            // will no longer line up.
            TableItemType.PERSON_ITEM.ordinal -> {
                PersonViewHolder(
                    TableItemPersonBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ), 132.px
                )
            }

            TableItemType.RICH_TEXT_ITEM.ordinal -> {
                RichTextViewHolder(
                    ItemTableRichTextBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TableItemType.STATUS_ITEM.ordinal -> {
                StatusItemViewHolder(
                    binding = TableItemStatusBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TableItemType.TAG_ITEM.ordinal -> {
                TagsViewHolder(
                    binding = ItemTagCellBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TableItemType.TASK_NAME.ordinal -> {
                TaskNameViewHolder(
                    binding = TableItemTaskNameBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                // Reached by STRING_ITEM, NUMBER_ITEM and any view type without its own branch.
                TaskCellViewHolder(
                    binding = ItemTableStringBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
        return viewHolder
    }

    /**
     * Work is picked by holder class, and every branch also checks the item subtype. If the two do
     * not match, nothing is bound and the view keeps whatever it showed before. Click lambdas
     * capture the item of this bind, so a recycled view reports the ids of its current item.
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
                if (item is TableItem.TaskNameItem) {
                    holder.bind(item)
                }
            }

            is AddNewItemViewHolder -> {
                if (item is TableItem.AddNewTaskItem) {
                    // This cast throws ClassCastException if the RecyclerView uses a layout
                    // manager other than StaggeredGridLayoutManager.
                    val layoutParams =
                        holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                    // Row spans every attribute column plus the task name column and the add-column cell
                    val initialWidth =
                        ((item.attributeCount + 1) * 132) + 200
                    // Example: attributeCount 3 gives ((3 + 1) * 132) + 200 = 728, which px then
                    // converts. The width is set again on every bind, because a recycled row may
                    // have been sized for a different attribute count.
                    layoutParams.width = initialWidth.px
                    holder.bind()
                }

            }

            is TaskCellViewHolder -> {
                // One holder type serves both text and number cells, so the subtype decides the
                // click event: StringItem sends ClickedText and NumberItem sends ClickedNumber.
                // Any other subtype bound to this holder is skipped.
                if (item is TableItem.StringItem) {
                    holder.bind(item.string) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedText(
                                item.itemId.toInt(),
                                item.attributeId.toInt(),
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                } else if (item is TableItem.NumberItem) {
                    holder.bind(item.number) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedNumber(
                                item.itemId.toInt(),
                                item.attributeId.toInt(),
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is StatusItemViewHolder -> {
                // ColorsMapper turns the item's color into a color resource id here, and the
                // holder receives that id, not a resolved color.
                if (item is TableItem.StatusItem) {
                    holder.bind(
                        item.statusName, ColorsMapper.getColorRes(item.color),
                    ) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedStatus(
                                item.itemId.toInt(),
                                item.attributeId.toInt(),
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is TagsViewHolder -> {
                if (item is TableItem.TagItem) {
                    // The tag count goes to the holder with the name and color; how the count is
                    // shown is up to TagsViewHolder.
                    holder.bind(item.name, ColorsMapper.getColorRes(item.color), item.numberOfTags) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedTag(
                                item.itemId.toInt(),
                                item.attributeId.toInt(),
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is DateViewHolder -> {
                if (item is TableItem.DateItem) {
                    // The date is sent with the item's configuration, so the holder can format it
                    // according to the attribute's settings.
                    holder.bind(item.date, item.configuration) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedDate(
                                item.itemId.toInt(),
                                item.attributeId.toInt(),
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is LinkViewHolder -> {
                if (item is TableItem.LinkItem) {
                    holder.bind(item.link) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedLink(
                                item.itemId.toInt(),
                                item.attributeId.toInt(),
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is RichTextViewHolder -> {
                if (item is TableItem.RichTextItem) {
                    holder.bind(item.text) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedRichText(
                                item.itemId.toInt(),
                                item.attributeId.toInt(),
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is PersonViewHolder -> {
                if (item is TableItem.PersonItem) {
                    // The whole people collection goes to one holder, which was built with the 132
                    // width in onCreateViewHolder.
                    holder.bind(item.people) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedPerson(
                                item.itemId.toInt(),
                                item.attributeId.toInt(),
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is AddNewColumnViewHolder -> {}
        }
    }

    /**
     * The inner holders can reach the adapter's listener. This one has no bind method, and
     * onBindViewHolder does nothing for it.
     */
    inner class AddNewColumnViewHolder(private val binding: TableItemColumnNameBinding) :
        RecyclerView.ViewHolder(binding.root) {}

    inner class TaskNameViewHolder(private val binding: TableItemTaskNameBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The click handlers are set again on every bind, so a reused view always reports the
         * current item's id. A click on the row sends ClickedItem. A click on the comments view
         * shows only a short Toast and does not reach the listener.
         */
        fun bind(item: TableItem.TaskNameItem) {
            binding.name.text = item.name
            // The group color resource is resolved against this view's context, so the value
            // follows the current theme and configuration.
            binding.color.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    ColorsMapper.getColorRes(item.groupColor)
                )
            )
            binding.root.setOnClickListener {
                listener.onBoardItemClicked(BoardItem.ClickedItem(item.id.toInt()))
            }
            binding.comments.setOnClickListener {
                Toast.makeText(binding.root.context, "Comments clicked!", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    inner class ColumnNameViewHolder(private val binding: TableItemColumnNameBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(name: String) {
            // Logs each column name bound, under the tag "mytag".
            Log.d("mytag", "bind ${name}")
            binding.name.text = name
        }
    }

    inner class BoardGroupNameViewHolder(private val binding: TableItemGroupNameBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The same color resource tints both the name text and the color bar, so a group's header
         * shows a single color.
         */
        fun bind(item: TableItem.GroupNameItem) {
            binding.name.text = item.name
            val colorRes = ColorsMapper.getColorRes(item.color)
            binding.name.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    colorRes
                )
            )
            binding.color.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    colorRes
                )
            )
        }
    }

    inner class AddNewItemViewHolder(private val binding: TableItemAddNewTaskBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Does nothing. The adapter sets the row's width before calling this, so all the work for
         * this row happens in onBindViewHolder.
         */
        fun bind() {
        }
    }

    /**
     * onBindViewHolder has no branch for this holder, so the header shows only its inflated
     * layout.
     */
    inner class AddNewColumnHeaderViewHolder(private val binding: TableItemAddFieldHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)
}
