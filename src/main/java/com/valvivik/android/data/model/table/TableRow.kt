/*
 * Pairs a RowType with the table items shown in that row.
 */
package com.valvivik.android.data.model.table

data class TableRow(
    val rowType: RowType,
    val items: List<TableItem>,
)
