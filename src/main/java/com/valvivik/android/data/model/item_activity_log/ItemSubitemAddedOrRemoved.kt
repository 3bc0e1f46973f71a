/*
 * Activity-log record naming an item, its board and one subitem. Every field may be null.
 */
package com.valvivik.android.data.model.item_activity_log

data class ItemSubitemAddedOrRemoved(
    val itemTitle : String?,
    val subitemId: Long?,
    val boardTitle: String?,
    override val automationId: Long?,
    val subitemTitle: String?,
): DataActivityType()
