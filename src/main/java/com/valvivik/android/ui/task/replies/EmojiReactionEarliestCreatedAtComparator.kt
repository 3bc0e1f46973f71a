/*
 * Orders reaction groups by the first time anyone reacted within each group.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.board.EmojiReaction

class EmojiReactionEarliestCreatedAtComparator: Comparator<EmojiReaction> {
    override fun compare(o1: EmojiReaction, o2: EmojiReaction): Int {
        // For example, earliest times 5 and 3 give a positive result, so the second group sorts
        // ahead.
        return compareValues(
            o1.reactions.minBy { it.createdAt }.createdAt,
            o2.reactions.minBy { it.createdAt }.createdAt
        )
    }
}
