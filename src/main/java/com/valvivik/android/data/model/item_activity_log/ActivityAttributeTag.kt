/*
 * Attribute tag details attached to an activity: tag data, a tag list and a fallback-text flag.
 */
package com.valvivik.android.data.model.item_activity_log

import com.valvivik.android.data.model.board.AttributeTag

data class ActivityAttributeTag(
    val actionAttributeTagData: AttributeTagData?,
    val list: List<AttributeTag>?,
    val useFallbackText: Boolean,
)
