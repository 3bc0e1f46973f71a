package com.valvivik.android.data.model.attribute

import com.valvivik.android.data.model.board.LinkAttributeData

/**
 * A link value of one item's attribute, null when none is set.
 */
interface LinkAttribute {
    val link: LinkAttributeData?
    val itemId: Long
    val attributeId: Long
    val attributeName: String
    /**
     * The key under which the item's attributes map holds this value.
     */
    val attributeKey: String
}
