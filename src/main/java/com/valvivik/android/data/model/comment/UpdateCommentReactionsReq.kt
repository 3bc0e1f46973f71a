package com.valvivik.android.data.model.comment

/**
 * Represents a request to update reactions for a comment.
 *
 * @property reactions A list of [Reaction] objects representing the updated reactions
 *                      for the comment.
 */
data class UpdateCommentReactionsReq(
    val reactions: List<Reaction>
)
