/*
 * Wraps another comparator and breaks its ties by comment createdAt, newest first. For example,
 * after PinCreatedAtDescending, unpinned comments (equal null pins) then sort newest first.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.board.CommentsWithUsers

internal class ThenByCreatedAtDescending(
    private val thenByDescending: Comparator<CommentsWithUsers>
) : Comparator<CommentsWithUsers> {
    override fun compare(a: CommentsWithUsers, b: CommentsWithUsers): Int {
        val previousCompare = thenByDescending.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(b.createdAt, a.createdAt)
    }
}
