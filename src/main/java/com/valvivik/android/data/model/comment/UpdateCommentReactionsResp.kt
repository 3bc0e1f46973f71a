package com.valvivik.android.data.model.comment

import com.valvivik.android.data.model.board.Reaction

/**
 * Represents the response returned when updating reactions for a comment.
 *
 * @property reactions The updated reactions of the comment, grouped into lists of
 *                      [Reaction] objects by key.
 */
data class UpdateCommentReactionsResp(
    val reactions: Map<String, List<Reaction>?>,
)
