/*
 * The name defaults to empty and the color to -1 only when omitted; both still accept null.
 */
package com.valvivik.android.data.model.item_activity_log

data class AttributeStatus(
    val statusName: String? = "",
    val statusColor: Int? = -1,
    val useFallbackText: Boolean
)
