/*
 * Pairs an old and new title value with item, board and parent context.
 */
package com.valvivik.android.data.model.item_activity_log

data class ItemChangeTitle(
    val newValue: String?,
    val oldValue: String?,
    val itemTitle: String?,
    val boardTitle: String?,
    override val automationId: Long?,
    val itemParentId: Long?,
) : DataActivityType()
