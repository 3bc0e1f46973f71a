package com.valvivik.android.ui.task.comments

/**
 * Comment texts coming back from the write and edit dialogs.
 */
sealed class CommentsFragmentEvent {
    data class PostNewComment(val content: String) : CommentsFragmentEvent()
    /**
     * commentId names the comment whose text is replaced by content.
     */
    data class PostEditedComment(val commentId: Long, val content: String) : CommentsFragmentEvent()
}
