/*
 * Holds one board column's serializable settings: its key, optional id, visibility, width text and
 * pinned order.
 */
package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

@Serializable
data class Column(
    val id: Long? = null,
    val hidden: Boolean?,
    val key: String,
    val width: String?,
    val pinnedOrder: Long? = null
)
