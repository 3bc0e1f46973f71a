package com.valvivik.android.data.model.attribute

/**
 * An attribute of a type the app does not know; only whether it holds a value is shown.
 */
interface UnknownAttribute {
    /**
     * Only presence is known, because the value's shape is not understood.
     */
    val hasValue: Boolean
    val itemId: Long
    val attributeId: Long
    val attributeName: String
    val attributeKey: String
}
