package com.valvivik.android.data.model.board

/**
 * The reactions with one emoji on one comment: how many there are and whether the signed-in
 * user's is among them.
 */
data class EmojiReaction(
    val emoji: String,
    val commentId: Long,
    val commentClientId: String,
    val count: Int,
    val isMine: Boolean,
    val reactions: List<Reaction>,
)
