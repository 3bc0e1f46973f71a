/*
 * Serializable value holding an item group and its task items.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding requires every field.
 */
@Serializable
data class WSItemGroupRestore(
    val id: Long,
    val color: String,
    val ranking: String,
    val title: String,
    val items: List<WSTaskItem>
)
