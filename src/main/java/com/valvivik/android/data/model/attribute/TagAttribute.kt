package com.valvivik.android.data.model.attribute

import com.valvivik.android.data.model.board.AttributeTag

/**
 * The tags set in one item's tag attribute.
 */
interface TagAttribute {
    val tags: List<AttributeTag>
    val itemId: Long
    val attributeId: Long
    val attributeName: String
    /**
     * The key under which the item's attributes map holds this value.
     */
    val attributeKey: String
}
