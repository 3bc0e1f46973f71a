package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.CommentsWithUsers

/**
 * The comments tab: the root comments (null before the first load), the loads in progress, an
 * error to show once and the comment whose emoji picker is open.
 */
data class CommentsFragmentState(
    val isLoading: Boolean = false,
    val newCommentLoading: Boolean = false,
    val editCommentLoading: Boolean = false,
    val comments: List<CommentsWithUsers>? = null,
    val displayEmptyView: Boolean = false,
    val errorType: ErrorType? = null,
    val showEmojiPickerForId: Long? = null,
)
