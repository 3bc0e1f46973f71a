/*
 * Tags each table row as an item, group or add-new-item row, keyed by ids.
 */
package com.valvivik.android.data.model.table

sealed class RowType {

    data class ItemRow(val groupId: Long,val itemId: Long) : RowType()

    data class GroupRow(val groupId: Long) : RowType()

    data class AddNewItemRow(val groupId: Long) : RowType()

}
