/*
 * Activity data for an archived or deleted item, with every field nullable.
 */
package com.valvivik.android.data.model.item_activity_log

data class ItemArchiveOrDelete(
    val itemTitle: String?,
    val boardTitle: String?,
    override val automationId: Long?,
    val itemParentId: Long?,
) : DataActivityType()
