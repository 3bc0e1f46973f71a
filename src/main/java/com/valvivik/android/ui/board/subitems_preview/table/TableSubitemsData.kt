/*
 * Holds one snapshot of the subitems table: the rows to show, the parent task and its subitems,
 * layout data, scroll targets and pending TableUpdate entries.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.ui.board.table_view.TableLayoutDataProvider
import com.valvivik.android.ui.board.table_view.TableUpdate

/**
 * The var fields can change after construction. As primary-constructor properties they still count
 * in equals, hashCode and copy.
 */
data class TableSubitemsData(
    val tableContent: List<TableItem>? = null,
    val parentItem: TaskItem? = null,
    val subitems: List<TaskItem> = listOf(),
    var lastAddedItemId: Long = -1,
    val scrollToPosition: Int = -1,
    val tableLayoutData: TableLayoutDataProvider.TableLayoutData? = null,
    val sortChanged: Boolean = false,
    var shouldScrollToOffset: Boolean = false,
    var tableUpdate: List<TableUpdate> = listOf()
)
