/*
 * Activity data for a changed item attribute. Old and new values are untyped, and attributeType
 * and fallback texts sit beside them. Every field is nullable.
 */
package com.valvivik.android.data.model.item_activity_log

import com.valvivik.android.data.model.board.AttributeType

data class ItemChangeAttributeValue(
    val newValue: Any?,
    val oldValue: Any?,
    val itemTitle: String?,
    val boardTitle: String?,
    val attributeKey: String?,
    override val automationId: Long?,
    val fallbackText: String?,
    val itemParentId: Long?,
    val attributeName: String?,
    val attributeType: AttributeType?,
    val fallbackNewValueText: String?,
    val fallbackOldValueText: String?,
) : DataActivityType()
