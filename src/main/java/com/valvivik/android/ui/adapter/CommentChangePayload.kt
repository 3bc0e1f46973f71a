/*
 * Holds a set of flags telling which parts of a comment list item differ, together with the new
 * item, so a bind can update only those parts.
 */
package com.valvivik.android.ui.adapter

import com.valvivik.android.data.model.board.CommentsWithUsers

data class CommentChangePayload(
    val userDataChanged: Boolean,
    val contentDataChanged: Boolean,
    val pinChanged: Boolean,
    val reactionsChanged: Boolean,
    val repliesCountChanged: Boolean,
    val repliesUsersChanged: Boolean,
    val meTypeChanged: Boolean,
    val deletedChanged: Boolean,
    val itemTitleChanged: Boolean = false,
    val newItem: CommentsWithUsers
) {
    /**
     * Returns true when at least one of the nine flags is set, including itemTitleChanged, which
     * defaults to false.
     */
    fun hasChanges(): Boolean {
        return userDataChanged ||
                contentDataChanged ||
                pinChanged ||
                reactionsChanged ||
                repliesCountChanged ||
                repliesUsersChanged ||
                meTypeChanged ||
                itemTitleChanged ||
                deletedChanged
    }
}
