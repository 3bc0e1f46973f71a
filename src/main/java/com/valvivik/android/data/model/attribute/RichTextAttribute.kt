package com.valvivik.android.data.model.attribute

/**
 * A rich text value of one item's attribute: the HTML and its plain text.
 */
interface RichTextAttribute {
    val text: String
    /**
     * Plain text of the HTML in text, for places that show no markup.
     */
    val parsedText: String
    val itemId: Long
    val attributeId: Long
    val attributeName: String
    val attributeKey: String
}
