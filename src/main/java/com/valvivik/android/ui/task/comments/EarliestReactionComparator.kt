/*
 * Sorts emoji reactions by the earliest createdAt among each one's reactions, oldest first. minBy
 * throws if a reactions list is empty.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.board.EmojiReaction

internal class EarliestReactionComparator : Comparator<EmojiReaction> {
    override fun compare(a: EmojiReaction, b: EmojiReaction): Int =
        compareValues(
            a.reactions.minBy { it.createdAt }.createdAt,
            b.reactions.minBy { it.createdAt }.createdAt
        )
}
