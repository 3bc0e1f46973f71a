package com.valvivik.android.data.model.attribute

/**
 * The new value of one attribute of an item, in the JSON form the attribute type takes.
 */
data class AttributeValueChangeRequest(val value: Any?)
