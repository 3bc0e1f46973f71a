/*
 * Describes a task item as it arrives over the socket, decoded by kotlinx.serialization, with its
 * attributes, comments, subscriptions and nested subitems.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.Comment
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The comments field defaults to null, so it can be left out of the input. The subitems field
 * holds this same type, so one item can carry a whole tree of child items.
 */
@Serializable
data class WSTaskItem(
    val attributes: Map<String, JsonElement?>,
    val comments: List<Comment>? = null,
    val createdAt: String,
    val createdById: Long,
    val id: Long,
    val itemGroupId: Long,
    val ranking: String,
    val title: String,
    val commentCount: Int,
    val archived: Boolean,
    val deleted: Boolean,
    val deletedAt: String?,
    val subscriptions: List<AttributePerson>?,
    val parentId: Long?,
    val subitems: List<WSTaskItem>?,
)
