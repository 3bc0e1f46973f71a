/*
 * Carries one comment's data as decoded by kotlinx.serialization; every field is nullable, so null
 * values decode without error.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.Pin
import kotlinx.serialization.Serializable

/**
 * When the pin key is missing, pin defaults to a Pin built from two nulls, but an explicit null
 * stays null.
 */
@Serializable
data class CommentWS(
    val content: String?,
    val createdAt: String?,
    val createdById: Long?,
    val createdByImageUrl: String?,
    val createdByName: String?,
    val id: Long?,
    val updatedAt: String?,
    val pin: Pin? = Pin(null,null)
)
