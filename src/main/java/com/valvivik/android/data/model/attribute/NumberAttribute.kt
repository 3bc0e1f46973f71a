package com.valvivik.android.data.model.attribute

import com.valvivik.android.data.model.board.NumberConfiguration

/**
 * A number value of one item's attribute, formatted, with the column's number settings.
 */
interface NumberAttribute {
    val number: String
    val configuration: NumberConfiguration?
    val itemId: Long
    val attributeId: Long
    val attributeName: String
    /**
     * The key under which the item's attributes map holds this value.
     */
    val attributeKey: String
}
