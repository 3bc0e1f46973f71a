/*
 * Orders emoji reaction groups by the earliest createdAt among their reactions, so the group
 * reacted to first comes first.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.board.EmojiReaction

class ReactionCreatedAtComparator : Comparator<EmojiReaction> {
    override fun compare(
        o1: EmojiReaction?,
        o2: EmojiReaction?,
    ): Int {
        // Both groups must be non-null and hold at least one reaction, since minBy throws on an
        // empty list.
        val createdAt1 = o1!!.reactions.minBy { reaction -> reaction.createdAt }.createdAt
        val createdAt2 = o2!!.reactions.minBy { reaction -> reaction.createdAt }.createdAt
        return compareValues(createdAt1, createdAt2)
    }
}
