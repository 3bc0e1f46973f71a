/*
 * Sorts emoji reaction groups by their earliest individual createdAt, oldest group first.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.board.EmojiReaction

class EmojiReactionCreatedAtOrderComparator: Comparator<EmojiReaction> {

    override fun compare(o1: EmojiReaction, o2: EmojiReaction): Int {
        // minBy throws on an empty list, so each group compared needs at least one reaction.
        return compareValues(
            o1.reactions.minBy { it.createdAt }.createdAt,
            o2.reactions.minBy { it.createdAt }.createdAt
        )
    }
}
