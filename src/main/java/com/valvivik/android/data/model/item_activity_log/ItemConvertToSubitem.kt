/*
 * Adds parent id and title to item and board titles for subitem conversion.
 */
package com.valvivik.android.data.model.item_activity_log

data class ItemConvertToSubitem(
    val itemTitle: String?,
    val boardTitle: String?,
    override val automationId: Long?,
    val itemParentId: Long?,
    val itemParentTitle: String?,
) : DataActivityType()
