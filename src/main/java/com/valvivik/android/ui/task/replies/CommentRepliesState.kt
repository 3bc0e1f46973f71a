/*
 * Holds an immutable snapshot of the comment replies screen: loading and error status, the loaded
 * comments with their users, permissions, and flags for a deleted, archived, moved or inaccessible
 * board or item.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.CommentsWithUsers

data class CommentRepliesState(
  val isLoading: Boolean = false,
  val errorType: ErrorType? = null,
  val comments: List<CommentsWithUsers>? = null,
  val workspace: String? = null,
  val canUpdateItem: Boolean? = null,
  val isAdmin: Boolean? = null,
  val hasFeatureConflicts: Boolean = false,
  val boardDeleted: Boolean = false,
  val userLostBoardAccess: Boolean = false,
  val canReply: Boolean = false,
  val showEmojiPickerForId: Long? = null,
  val itemWasDeletedOrMoved: Boolean = false,
  val deleted: Boolean = false,
  val archived: Boolean = false
)
