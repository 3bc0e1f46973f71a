/*
 * Carries item and board titles plus automationId for a conversion-to-item activity.
 */
package com.valvivik.android.data.model.item_activity_log

data class ItemConvertToItem(
    val itemTitle: String?,
    val boardTitle: String?,
    override val automationId: Long?,
) : DataActivityType()
