/*
 * Tells DiffUtil how to match and compare TableItem cells between an old and a new list. In each
 * listed branch of areItemsTheSame, both items must be the same subtype. Data cells then match on
 * itemId plus attributeId, while task-name, group, column and add-new placeholders match on a
 * single key of their own. areContentsTheSame runs for pairs already matched and compares only the
 * fields each kind displays. A changed value therefore rebinds the cell in place instead of
 * removing and reinserting it.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.table.TableItem

class TableGroupDiffCallback : DiffUtil.ItemCallback<TableItem>() {
    override fun areItemsTheSame(
        oldItem: TableItem,
        newItem: TableItem
    ): Boolean {
        // In every listed branch, a type mismatch returns false. So if the cell at itemId 5 and
        // attributeId 2 changes from StatusItem to PersonItem, it is treated as a removal plus an
        // insertion, not an update. Subtypes not listed here fall to else, which matches them with
        // any newItem.
        return when (oldItem) {
            is TableItem.StatusItem -> {
                if (newItem is TableItem.StatusItem) {
                    (
                            oldItem.itemId == newItem.itemId &&
                                    oldItem.attributeId == newItem.attributeId
                            )
                } else false
            }

            is TableItem.PersonItem -> {
                if (newItem is TableItem.PersonItem) {
                    (
                            oldItem.itemId == newItem.itemId &&
                                    oldItem.attributeId == newItem.attributeId
                            )
                } else false
            }

            is TableItem.DateItem -> {
                if (newItem is TableItem.DateItem) {
                    (
                            oldItem.itemId == newItem.itemId &&
                                    oldItem.attributeId == newItem.attributeId
                            )
                } else false
            }

            is TableItem.RichTextItem -> {
                if (newItem is TableItem.RichTextItem) {
                    (
                            oldItem.itemId == newItem.itemId &&
                                    oldItem.attributeId == newItem.attributeId
                            )
                } else false
            }

            is TableItem.StringItem -> {
                if (newItem is TableItem.StringItem) {
                    (
                            oldItem.itemId == newItem.itemId &&
                                    oldItem.attributeId == newItem.attributeId
                            )
                } else false
            }

            is TableItem.LinkItem -> {
                if (newItem is TableItem.LinkItem) {
                    (
                            oldItem.itemId == newItem.itemId &&
                                    oldItem.attributeId == newItem.attributeId
                            )
                } else false
            }

            is TableItem.NumberItem -> {
                if (newItem is TableItem.NumberItem) {
                    (
                            oldItem.itemId == newItem.itemId &&
                                    oldItem.attributeId == newItem.attributeId
                            )
                } else false
            }

            is TableItem.TaskNameItem -> {
                // Task name cells are identified by id alone, with no attributeId involved.
                if (newItem is TableItem.TaskNameItem) {
                    (
                            oldItem.id == newItem.id
                            )
                } else false
            }

            is TableItem.TagItem -> {
                if (newItem is TableItem.TagItem) {
                    (
                            oldItem.itemId == newItem.itemId &&
                                    oldItem.attributeId == newItem.attributeId
                            )
                } else false
            }

            is TableItem.AddNewTaskItem -> {
                // Add-task placeholders are matched by groupId, so two of them with the same
                // groupId count as one item moving or staying.
                if (newItem is TableItem.AddNewTaskItem) {
                    (
                            oldItem.groupId == newItem.groupId
                            )
                } else false
            }

            is TableItem.ColumnNameItem -> {
                // Column headers are matched by key, which lets a renamed column keep its identity
                // and only rebind its text.
                if (newItem is TableItem.ColumnNameItem) {
                    (
                            oldItem.key == newItem.key
                            )
                } else false
            }

            is TableItem.GroupNameItem -> {
                if (newItem is TableItem.GroupNameItem) {
                    (
                            oldItem.id == newItem.id
                            )
                } else false
            }

            is TableItem.AddNewColumnItem -> {
                // Add-column cells are matched by itemId alone.
                if (newItem is TableItem.AddNewColumnItem) {
                    (
                            oldItem.itemId == newItem.itemId
                            )
                } else false
            }

            is TableItem.AddNewColumnHeaderItem -> {
                if (newItem is TableItem.AddNewColumnHeaderItem) {
                    (
                            oldItem.groupId == newItem.groupId
                            )
                } else false
            }

            else -> true
        }
    }

    override fun areContentsTheSame(oldItem: TableItem, newItem: TableItem): Boolean {
        // DiffUtil only calls this for pairs that areItemsTheSame accepted. The type check in each
        // branch is still needed for the smart cast to reach the subtype's fields.
        return when (oldItem) {
            is TableItem.StatusItem -> {
                // Status cells compare only key. Take old and new items that both have itemId 5
                // and attributeId 2, with keys "a" and "b": they are the same item with different
                // content, so DiffUtil dispatches a change and the cell is rebound.
                if (newItem is TableItem.StatusItem) {
                    (
                            oldItem.key == newItem.key
                            )
                } else false
            }

            is TableItem.PersonItem -> {
                if (newItem is TableItem.PersonItem) {
                    (
                            oldItem.people == newItem.people
                            )
                } else false
            }

            is TableItem.DateItem -> {
                if (newItem is TableItem.DateItem) {
                    (
                            oldItem.date == newItem.date
                            )
                } else false
            }

            is TableItem.RichTextItem -> {
                if (newItem is TableItem.RichTextItem) {
                    (
                            oldItem.text == newItem.text
                            )
                } else false
            }

            is TableItem.StringItem -> {
                if (newItem is TableItem.StringItem) {
                    (
                            oldItem.string == newItem.string
                            )
                } else false
            }

            is TableItem.LinkItem -> {
                if (newItem is TableItem.LinkItem) {
                    (
                            oldItem.link == newItem.link
                            )
                } else false
            }

            is TableItem.NumberItem -> {
                if (newItem is TableItem.NumberItem) {
                    (
                            oldItem.number == newItem.number
                            )
                } else false
            }

            is TableItem.TaskNameItem -> {
                // Any of the three fields differing causes a rebind. For example, a commentCount
                // going from 2 to 3 with the same name and color still updates the cell.
                if (newItem is TableItem.TaskNameItem) {
                    (
                            oldItem.name == newItem.name &&
                                    oldItem.groupColor == newItem.groupColor &&
                                    oldItem.commentCount == newItem.commentCount
                            )
                } else false
            }

            is TableItem.TagItem -> {
                if (newItem is TableItem.TagItem) {
                    (
                            oldItem.tags == newItem.tags
                            )
                } else false
            }

            is TableItem.AddNewTaskItem -> {
                // AddNewTaskItem, AddNewColumnItem and AddNewColumnHeaderItem report equal content
                // whenever their types match, so once matched they are never rebound.
                if (newItem is TableItem.AddNewTaskItem) {
                    (
                            true
                            )
                } else false
            }

            is TableItem.ColumnNameItem -> {
                if (newItem is TableItem.ColumnNameItem) {
                    (
                            oldItem.name == newItem.name
                            )
                } else false
            }

            is TableItem.GroupNameItem -> {
                // Group name cells rebind when either the color or the name changes.
                if (newItem is TableItem.GroupNameItem) {
                    (
                            oldItem.color == newItem.color &&
                                    oldItem.name == newItem.name
                            )
                } else false
            }

            is TableItem.AddNewColumnItem -> {
                if (newItem is TableItem.AddNewColumnItem) {
                    (
                            true
                            )
                } else false
            }

            is TableItem.AddNewColumnHeaderItem -> {
                if (newItem is TableItem.AddNewColumnHeaderItem) {
                    (
                            true
                            )
                } else false
            }

            else -> true
        }
    }
}
