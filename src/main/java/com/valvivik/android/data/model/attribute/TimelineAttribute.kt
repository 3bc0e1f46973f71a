package com.valvivik.android.data.model.attribute

import com.valvivik.android.data.model.board.TimelineConfiguration

/**
 * A timeline value (start and end) of one item's attribute with the column's settings.
 */
interface TimelineAttribute {
    val startDate: String
    val endDate: String
    val configuration: TimelineConfiguration?
    val userTimezone: String?
    val itemId: Long
    val attributeId: Long
    val attributeName: String
    /**
     * The key under which the item's attributes map holds both dates of this value.
     */
    val attributeKey: String
}
