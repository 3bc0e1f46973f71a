package com.valvivik.android.data.model.attribute

/**
 * A text value of one item's attribute, as a list row shows it.
 */
interface TextAttribute {
    val string: String
    val itemId: Long
    val attributeId: Long
    val attributeName: String
    /**
     * The key under which the item's attributes map holds this value.
     */
    val attributeKey: String
}
