package com.valvivik.android.data.model.attribute

import com.valvivik.android.data.model.board.AttributePersonExtended

/**
 * The users and teams set in one item's person attribute.
 */
interface PersonAttribute {
    val people: List<AttributePersonExtended>
    val itemId: Long
    val attributeId: Long
    val attributeName: String
    /**
     * The key under which the item's attributes map holds this value.
     */
    val attributeKey: String
}
