package com.valvivik.android.data.model.attribute

import com.valvivik.android.data.model.board.DateTimeConfiguration

/**
 * A date value of one item's attribute with the column's date settings.
 */
interface DateAttribute {
    val date: String
    val configuration: DateTimeConfiguration?
    val userTimezone: String?
    val itemId: Long
    val attributeId: Long
    val attributeName: String
    /**
     * The key under which the item's attributes map holds this value.
     */
    val attributeKey: String
}
