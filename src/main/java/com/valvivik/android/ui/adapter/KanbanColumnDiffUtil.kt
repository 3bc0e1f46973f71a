/*
 * Tells RecyclerView's DiffUtil how to match and compare the rows of a Kanban column, each row
 * being a KanbanColumnItem subtype. areItemsTheSame decides identity from the subtype plus itemId,
 * and adds attributeId for attribute cells. areContentsTheSame then falls back to plain equality.
 * getChangePayload, which DiffUtil calls only for rows judged the same item with changed contents,
 * turns a few specific changes into partial-bind payloads so the adapter can update them without a
 * full rebind.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.kanban.KanbanColumnItem

class KanbanColumnDiffUtil : DiffUtil.ItemCallback<KanbanColumnItem>() {
    override fun areItemsTheSame(
        oldItem: KanbanColumnItem,
        newItem: KanbanColumnItem,
    ): Boolean {
        // A when expression with no else must cover every subtype, so adding a KanbanColumnItem
        // subtype fails to compile until it gets a branch here. Rows of different subtypes are
        // never the same item, even when their ids are equal.
        return when (oldItem) {
            is KanbanColumnItem.ItemNameItem -> {
                // Whole-item rows match on itemId alone. The attribute cells below also need
                // attributeId, so two cells of one item under different attributes stay distinct.
                newItem is KanbanColumnItem.ItemNameItem &&
                    oldItem.itemId == newItem.itemId
            }

            is KanbanColumnItem.SubitemNameItem -> {
                newItem is KanbanColumnItem.SubitemNameItem &&
                    oldItem.itemId == newItem.itemId
            }

            is KanbanColumnItem.AttributeName -> {
                newItem is KanbanColumnItem.AttributeName &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.NumberItem -> {
                newItem is KanbanColumnItem.NumberItem &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.TextItem -> {
                newItem is KanbanColumnItem.TextItem &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.StatusItem -> {
                newItem is KanbanColumnItem.StatusItem &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.TagItem -> {
                newItem is KanbanColumnItem.TagItem &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.DateItem -> {
                newItem is KanbanColumnItem.DateItem &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.TimelineItem -> {
                newItem is KanbanColumnItem.TimelineItem &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.LinkItem -> {
                newItem is KanbanColumnItem.LinkItem &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.RichTextItem -> {
                newItem is KanbanColumnItem.RichTextItem &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.PersonItem -> {
                newItem is KanbanColumnItem.PersonItem &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.UnknownAttributeItem -> {
                newItem is KanbanColumnItem.UnknownAttributeItem &&
                    oldItem.itemId == newItem.itemId &&
                    oldItem.attributeId == newItem.attributeId
            }

            is KanbanColumnItem.SubitemsItem -> {
                newItem is KanbanColumnItem.SubitemsItem &&
                    oldItem.itemId == newItem.itemId
            }

            is KanbanColumnItem.SubitemsStatusSummaryItem -> {
                newItem is KanbanColumnItem.SubitemsStatusSummaryItem &&
                    oldItem.itemId == newItem.itemId
            }

            is KanbanColumnItem.AddNewSubitem -> {
                newItem is KanbanColumnItem.AddNewSubitem &&
                    oldItem.itemId == newItem.itemId
            }
        }
    }

    /**
     * Relies on KanbanColumnItem's equals, so any differing field makes DiffUtil treat a row
     * already matched above as changed.
     */
    override fun areContentsTheSame(
        oldItem: KanbanColumnItem,
        newItem: KanbanColumnItem,
    ): Boolean {
        return oldItem == newItem
    }

    /**
     * The casts below do not throw because DiffUtil calls this only after areItemsTheSame returned
     * true, and that requires newItem to be the same subtype. A null return makes the adapter do a
     * full rebind.
     */
    override fun getChangePayload(
        oldItem: KanbanColumnItem,
        newItem: KanbanColumnItem,
    ): Any? {
        return when (oldItem) {
            is KanbanColumnItem.ItemNameItem -> {
                // This Boolean is non-null even when false, so every changed ItemNameItem gets a
                // payload telling the adapter whether roundBackground flipped.
                oldItem.roundBackground != (newItem as KanbanColumnItem.ItemNameItem).roundBackground
            }

            is KanbanColumnItem.SubitemNameItem -> {
                // Example: expanded going from false to true gives the payload true. Any other
                // content change of this row returns null and so gets a full rebind.
                if (oldItem.expanded != (newItem as KanbanColumnItem.SubitemNameItem).expanded) {
                    newItem.expanded
                } else {
                    null
                }
            }

            else -> {
                null
            }
        }
    }
}
