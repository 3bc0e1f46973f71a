package com.valvivik.android.data.model.attribute

/**
 * The status an item has in one attribute: its name, colour name and option key.
 */
interface StatusAttribute {
    val statusName: String
    val color: String
    /**
     * The option's key. attributeKey names the column instead.
     */
    val key: String
    val itemId: Long
    val attributeId: Long
    val attributeName: String
    val attributeKey: String
}
