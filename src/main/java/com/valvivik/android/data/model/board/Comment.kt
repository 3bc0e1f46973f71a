/*
 * Holds one comment record that kotlinx.serialization can encode and decode; only id, createdById
 * and createdAt are non-null.
 */
package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

/**
 * Timestamps stay strings here, so any date parsing happens elsewhere.
 */
@Serializable
data class Comment(
    val id: Long,
    val content: String?,
    val createdById: Long,
    val updatedById: Long?,
    val pin: Pin?,
    val reactions: Map<String, List<Reaction>>?,
    val repliesToId: Long?,
    val rootId: Long?,
    val createdByImageUrl: String?,
    val createdByName: String?,
    val createdAt: String,
    val updatedAt: String?,
    val deletedAt: String?,
    val deletedBy: Long?
)
