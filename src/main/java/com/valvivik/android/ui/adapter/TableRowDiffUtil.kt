/*
 * Diffs whole table rows for the outer list. Rows match by kind, differ when their item lists are
 * unequal, and pass their new item list on as the change payload.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.table.RowType
import com.valvivik.android.data.model.table.TableRow

class TableRowDiffUtil : DiffUtil.ItemCallback<TableRow>() {
    override fun areItemsTheSame(oldItem: TableRow, newItem: TableRow): Boolean {
        // Matching ignores content, so any ItemRow matches any other ItemRow and differences show
        // up only as content changes.
        return when (oldItem.rowType) {
            is RowType.GroupRow -> {
                newItem.rowType is RowType.GroupRow
            }

            is RowType.ItemRow -> {
                newItem.rowType is RowType.ItemRow
            }

            is RowType.AddNewItemRow -> {
                newItem.rowType is RowType.AddNewItemRow
            }
        }
    }

    override fun areContentsTheSame(oldItem: TableRow, newItem: TableRow): Boolean {
        return oldItem.items == newItem.items
    }

    override fun getChangePayload(oldItem: TableRow, newItem: TableRow): Any? {
        return newItem.items
    }
}
