/*
 * Sorts comments by pin creation time, newest first. compareValues ranks null lowest, so unpinned
 * comments come last.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.board.CommentsWithUsers

internal class PinCreatedAtDescending<T> : Comparator<CommentsWithUsers> {
    override fun compare(a: CommentsWithUsers, b: CommentsWithUsers): Int {
        return compareValues(b.pin?.createdAt, a.pin?.createdAt)
    }
}
