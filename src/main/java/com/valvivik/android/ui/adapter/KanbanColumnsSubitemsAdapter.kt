/*
 * Binds a kanban column whose rows include items with subitems, building on KanbanColumnAdapter by
 * setting each row's background, padding and height. The full bind pairs each holder type with its
 * KanbanColumnItem subtype and forwards clicks to the listener as BoardItem events carrying the
 * item and attribute identifiers. Attribute rows inside a subitem block get fixed heights.
 * originalHeights keeps each view's earlier height, so a recycled view later bound outside such a
 * block gets that height back. Partial binds with a Boolean payload either change a subitem name's
 * expansion or refresh an item's background during a drag.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import java.util.WeakHashMap

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valvivik.android.R
import com.valvivik.android.data.model.kanban.KanbanColumnItem
import com.valvivik.android.ui.adapter.view_holder.date.KanbanDateViewHolder
import com.valvivik.android.ui.adapter.view_holder.link.KanbanLinkViewHolder
import com.valvivik.android.ui.adapter.view_holder.number.KanbanNumberViewHolder
import com.valvivik.android.ui.adapter.view_holder.person.KanbanPersonViewHolder
import com.valvivik.android.ui.adapter.view_holder.rich_text.KanbanRichTextViewHolder
import com.valvivik.android.ui.adapter.view_holder.status.KanbanStatusViewHolder
import com.valvivik.android.ui.adapter.view_holder.tags.KanbanTagsViewHolder
import com.valvivik.android.ui.adapter.view_holder.text.KanbanTextViewHolder
import com.valvivik.android.ui.adapter.view_holder.timeline.KanbanTimelineViewHolder
import com.valvivik.android.ui.adapter.view_holder.unknown_attribute.KanbanUnknownAttributeViewHolder
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.themeColor

/**
 * The listener is received here and used by every click lambda in the full bind, so all row clicks
 * go to the same BoardClickListener.
 */
class KanbanColumnsSubitemsAdapter(
    override val listener: BoardClickListener,
) : KanbanColumnAdapter(listener) {

    /**
     * Maps a view to its layout height from before a subitem attribute row first resized it; weak
     * keys let views dropped by the RecyclerView be collected without being removed here.
     */
    private val originalHeights = WeakHashMap<View, Int>()

    /**
     * Only the first row of each block of itemSize rows gets a drawable; other rows keep whatever
     * background they already have. itemSize must be nonzero, because an Int remainder by zero
     * throws.
     */
    override fun updateItemBackground(root: View, position: Int) {
        // With itemSize 4, positions 0, 4 and 8 match while 5 does not; with itemSize 1 every
        // position matches and gets the single-row name drawable instead of the top one.
        if (position % itemSize == 0) {
            root.background = if (itemSize == 1) {
                ContextCompat.getDrawable(root.context, R.drawable.bg_kanban_item_name)
            } else {
                ContextCompat.getDrawable(root.context, R.drawable.bg_kanban_item_top)
            }
        }
    }

    /**
     * Partial bind: Boolean payloads are read here, and any other payload is left to the
     * superclass.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (holder is KanbanSubitemNameViewHolder) {
            // The last Boolean wins, so payloads [true, false] collapse the row. When a Boolean is
            // found, super is skipped and only the expansion state changes. With no Boolean, super
            // handles the bind.
            payloads.filterIsInstance<Boolean>().lastOrNull()?.let { expanded ->
                holder.expanded(expanded)
            } ?: super.onBindViewHolder(holder, position, payloads)
        } else {
            // Here the first Boolean is the drag flag, so [true, false] still counts as a drag in
            // progress and the background for this position is reapplied; false changes nothing
            // here.
            payloads.filterIsInstance<Boolean>().firstOrNull()?.let { isDragInProgress ->
                if (isDragInProgress) {
                    val root = holder.itemView
                    updateItemBackground(root, position)
                }
            }
            // Runs whether or not a drag flag was present, so the superclass still sees every
            // payload.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Full bind. When the holder and item types do not match, the branch binds nothing and the row
     * keeps its earlier content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is KanbanDateViewHolder) {
            if (item is KanbanColumnItem.DateItem) {
                // Date, number, rich text and text rows pass 24.getPx() as the base padding; the
                // other attribute rows use the default 16.getPx().
                setAttributeBackground(item.addSubitemBackground, item.isLast, holder, 24.getPx())
                // The click lambdas capture this item, so a click reports the identifiers of the
                // item bound at that time.
                holder.bind(
                    item.date,
                    item.configuration,
                    onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedDate(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                )
            }
        } else if (holder is KanbanLinkViewHolder) {
            if (item is KanbanColumnItem.LinkItem) {
                setAttributeBackground(item.addSubitemBackground, item.isLast, holder)
                holder.bind(
                    item.link,
                    editLink = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedEditLink(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    },
                    launchLink = { uri ->
                        listener.onBoardItemClicked(
                            BoardItem.ClickedLaunchLink(uri)
                        )
                    }
                )
            }
        } else if (holder is KanbanNumberViewHolder) {
            if (item is KanbanColumnItem.NumberItem) {
                setAttributeBackground(item.addSubitemBackground, item.isLast, holder, 24.getPx())
                holder.bind(
                    item.number,
                    item.configuration,
                    onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedNumber(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                )
            }
        } else if (holder is KanbanPersonViewHolder) {
            if (item is KanbanColumnItem.PersonItem) {
                setAttributeBackground(item.addSubitemBackground, item.isLast, holder)
                holder.bind(
                    item.people,
                    onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedPerson(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                )
            }
        } else if (holder is KanbanRichTextViewHolder) {
            if (item is KanbanColumnItem.RichTextItem) {
                setAttributeBackground(item.addSubitemBackground, item.isLast, holder, 24.getPx())
                holder.bind(
                    item.parsedText,
                    onClickAction = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedRichText(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                )
            }
        } else if (holder is KanbanTagsViewHolder) {
            if (item is KanbanColumnItem.TagItem) {
                setAttributeBackground(item.addSubitemBackground, item.isLast, holder)
                holder.bind(
                    item.tags,
                    onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedTag(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                )
            }
        } else if (holder is KanbanTextViewHolder) {
            if (item is KanbanColumnItem.TextItem) {
                setAttributeBackground(item.addSubitemBackground, item.isLast, holder, 24.getPx())
                holder.bind(
                    item.string,
                    onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedText(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                )
            }
        } else if (holder is KanbanStatusViewHolder) {
            if (item is KanbanColumnItem.StatusItem) {
                setAttributeBackground(item.addSubitemBackground, item.isLast, holder)
                holder.bind(
                    item.statusName,
                    ColorsMapper.getColorRes(item.color),
                    onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedStatus(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                )
            }
        } else if (holder is KanbanTimelineViewHolder) {
            if (item is KanbanColumnItem.TimelineItem) {
                setAttributeBackground(item.addSubitemBackground, item.isLast, holder)
                holder.bind(
                    item.startDate,
                    item.endDate,
                    item.configuration,
                    onClick = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedTimeline(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                )
            }
        } else if (holder is KanbanUnknownAttributeViewHolder) {
            if (item is KanbanColumnItem.UnknownAttributeItem) {
                setAttributeBackground(item.addSubitemBackground, item.isLast, holder)
                // Unlike the other attribute rows, this click sends a fixed event that carries no
                // item or attribute identifiers.
                holder.bind(
                    item.hasValue,
                    onClick = {
                        listener.onBoardItemClicked(BoardItem.ClickedUnknownAttribute)
                    }
                )
            }
        } else if (holder is KanbanAttributeNameViewHolder) {
            if (item is KanbanColumnItem.AttributeName) {
                // Inside a subitem block the name row is indented further and gets 16.getPx() of
                // top space only when it is the block's first row; the bottom padding is never
                // changed.
                if (item.addSubitemBackground) {
                    holder.itemView.background = ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.bg_kanban_subitems_attribute_name
                    )
                    holder.itemView.setPadding(56.getPx(), if (item.isFirst) 16.getPx() else 0.getPx(), 32.getPx(), holder.itemView.paddingBottom)
                } else {
                    holder.itemView.setBackgroundColor(
                        holder.itemView.context.themeColor(
                            com.google.android.material.R.attr.colorSurfaceContainerLow
                        )
                    )
                    // Outside a subitem block the name row uses the surface color and smaller side
                    // padding, with no top padding.
                    holder.itemView.setPadding(24.getPx(), 0.getPx(), 16.getPx(), holder.itemView.paddingBottom)
                }
                holder.bind(item)
            }
        } else if (holder is KanbanTaskNameViewHolder) {
            if (item is KanbanColumnItem.ItemNameItem) {
                val root = holder.itemView
                // Reuses the block-start rule, so the task name row gets a top or single-row
                // drawable only at positions that are multiples of itemSize.
                updateItemBackground(root, position)
                holder.bind(item)
            }
        } else if (holder is KanbanAddSubitemsViewHolder) {
            if (item is KanbanColumnItem.AddNewSubitem) {
                holder.bind(item)
            }
        } else if (holder is KanbanSubitemNameViewHolder) {
            if (item is KanbanColumnItem.SubitemNameItem) {
                holder.bind(item)
            }
        } else if (holder is KanbanSubitemsStatusSummaryViewHolder) {
            if (item is KanbanColumnItem.SubitemsStatusSummaryItem) {
                holder.bind(item)
            }
        } else if (holder is KanbanSubitemsViewHolder) {
            // The background is chosen by position alone and set even when the item is not a
            // SubitemsItem, so position 0 is always the rounded top.
            if (position == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_kanban_item_subitems_rounded_top)
            } else {
                holder.itemView.setBackgroundColor(
                    holder.itemView.context.themeColor(
                        com.google.android.material.R.attr.colorSurfaceContainerLow
                    )
                )
            }
            if (item is KanbanColumnItem.SubitemsItem) {
                holder.bind(item)
            }
        }
    }

    /**
     * Sets background, horizontal and bottom padding, and height together. The height is saved and
     * restored through originalHeights. The top padding is always kept.
     */
    private fun setAttributeBackground(
        addSubitemBackground: Boolean,
        isLast: Boolean,
        holder: RecyclerView.ViewHolder,
        defaultPadding: Int = 16.getPx(),
    ) {
        // In a subitem block both side paddings grow: with the default 16.getPx() start is 48 and
        // end is 32 in getPx units, and with 24.getPx() they are 56 and 40.
        if (addSubitemBackground) {
            if (isLast) {
                holder.itemView.background = ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.bg_kanban_subitems_attribute_last
                )
                // The last row of the block gets 20.getPx() of bottom padding instead of 8.
                holder.itemView.setPadding(32.getPx() + defaultPadding, holder.itemView.paddingTop, 16.getPx() + defaultPadding, 20.getPx())
                holder.itemView.layoutParams.let {
                    // getOrPut stores the height only the first time. Later binds as a subitem
                    // row, including a switch between last and non-last, cannot replace the saved
                    // height with 52 or 64.
                    originalHeights.getOrPut(holder.itemView) { it.height }
                    // The last row is 12.getPx() taller than the others, 64 instead of 52, to fit
                    // its larger bottom padding.
                    it.height = 52.getPx() + 12.getPx()
                    // Assigning layoutParams again, rather than only changing height, makes the
                    // view request a new layout so the height takes effect.
                    holder.itemView.layoutParams = it
                }
            } else {
                holder.itemView.background = ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.bg_kanban_subitems_attribute
                )
                holder.itemView.setPadding(32.getPx() + defaultPadding, holder.itemView.paddingTop, 16.getPx() + defaultPadding, 8.getPx())
                holder.itemView.layoutParams.let {
                    // Same rule as for the last row: a height saved earlier is kept, so a view
                    // that was already resized is not recorded as 52.
                    originalHeights.getOrPut(holder.itemView) { it.height }
                    it.height = 52.getPx()
                    holder.itemView.layoutParams = it
                }
            }
        } else {
            // Rows outside a subitem block use the plain cell background and symmetric padding.
            // Their height goes back to what the view had before a subitem row changed it.
            holder.itemView.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.bg_kanban_cell
            )
            // Bottom padding is 8.getPx() here, the same as a non-last subitem row.
            holder.itemView.setPadding(defaultPadding, holder.itemView.paddingTop, defaultPadding, 8.getPx())
            // remove returns the saved height and clears it, so the height is restored only once.
            // A view that was never resized returns null and keeps its current height.
            originalHeights.remove(holder.itemView)?.let { height ->
                holder.itemView.layoutParams.let {
                    it.height = height
                    holder.itemView.layoutParams = it
                }
            }
        }
    }
}
