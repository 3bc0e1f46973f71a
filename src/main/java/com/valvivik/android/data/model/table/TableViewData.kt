/*
 * Holds table screen state: content, collapsed group ids, last-added ids, scroll target, layout
 * data, groups by id and pending updates.
 */
package com.valvivik.android.data.model.table

import com.valvivik.android.ui.board.table_view.TableGroupData
import com.valvivik.android.ui.board.table_view.TableLayoutDataProvider
import com.valvivik.android.ui.board.table_view.TableUpdate

/**
 * Ids and scroll position default to -1; copy() shares the mutable collapsedGroups and
 * groupsWithItems collections between copies.
 */
data class TableViewData(
    val tableContent: List<TableItem>? = null,
    val collapsedGroups: HashSet<Long> = HashSet(),
    var lastAddedItemId: Long =-1,
    var lastAddedGroupId: Long = -1,
    var lastAddedAttributeId: Long =-1,
    var showLastAddedAttribute: String? = null,
    val scrollToPosition:Int = -1,
    val tableLayoutData: TableLayoutDataProvider.TableLayoutData? = null,
    val groupsWithItems: LinkedHashMap<Long, TableGroupData> = LinkedHashMap(),
    val sortChanged: Boolean = false,
    var shouldScrollToOffset: Boolean = false,
    var tableUpdate: List<TableUpdate> = emptyList()

)
