/*
 * Every field is nullable, and automationId overrides the abstract property from DataActivityType.
 */
package com.valvivik.android.data.model.item_activity_log

data class ItemActions(
    val itemTitle: String?,
    val boardTitle: String?,
    override val automationId: Long?,
    val itemGroupId: Long?,
    val itemParentId: Long?,
    val itemGroupColor: String?,
    val itemGroupTitle: String?
) : DataActivityType()
