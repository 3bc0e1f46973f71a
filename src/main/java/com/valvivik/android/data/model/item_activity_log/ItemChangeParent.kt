/*
 * Records an item's move between parents, keeping the old and new parent ids and titles as a
 * DataActivityType.
 */
package com.valvivik.android.data.model.item_activity_log

data class ItemChangeParent(
    val itemTitle: String?,
    val boardTitle: String?,
    override val automationId: Long?,
    val newItemParentId: Long?,
    val oldItemParentId: Long?,
    val newItemParentTitle: String?,
    val oldItemParentTitle: String?,
) : DataActivityType()
