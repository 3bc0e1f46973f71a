/*
 * Table group: an id, its items, and an item count stored separately.
 */
package com.valvivik.android.data.model.table

data class TableGroup(
    val groupId: Long,
    val itemsCount: Int,
    val items: List<TableItem>,
)
