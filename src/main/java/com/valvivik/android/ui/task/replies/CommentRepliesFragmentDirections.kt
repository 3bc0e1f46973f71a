/*
 * Builds NavDirections objects for three navigation actions that leave the comment replies screen:
 * writing a comment, editing a comment, and listing reactions. Callers use only the companion
 * factory functions, which hide the private data classes behind the NavDirections interface. The
 * navigation component reads actionId to pick the route and arguments to get a Bundle of the
 * values.
 */
package com.valvivik.android.ui.task.replies

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

/**
 * The private constructor leaves the companion functions as the only entry point, so no instance
 * of this outer class is ever created.
 */
class CommentRepliesFragmentDirections private constructor() {
  /**
   * When the new comment is not a reply, repliesToId and repliesToUserId keep -1L, and that value
   * is still written into the Bundle rather than left out.
   */
  private data class ActionCommentRepliesFragmentToWriteCommentDialogFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val repliesToId: Long = -1L,
    public val repliesToUserId: Long = -1L,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_commentRepliesFragment_to_writeCommentDialogFragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments, so changes to one returned Bundle do
        // not carry over to the next.
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("repliesToId", this.repliesToId)
        result.putLong("repliesToUserId", this.repliesToUserId)
        return result
      }
  }

  private data class ActionCommentRepliesFragmentToEditCommentFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val commentId: Long,
    public val content: String,
    public val editReply: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_commentRepliesFragment_to_editCommentFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("commentId", this.commentId)
        result.putString("content", this.content)
        // editReply defaults to false and is always written, so this key is present in every
        // Bundle built here.
        result.putBoolean("editReply", this.editReply)
        return result
      }
  }

  /**
   * Carries only the comment id, because this action passes no space, board or item ids.
   */
  private data class ActionCommentRepliesFragmentToReactionsFragment(
    public val commentId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_commentRepliesFragment_to_reactionsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("commentId", this.commentId)
        return result
      }
  }

  companion object {
    public fun actionCommentRepliesFragmentToWriteCommentDialogFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      repliesToId: Long = -1L,
      repliesToUserId: Long = -1L,
    ): NavDirections = ActionCommentRepliesFragmentToWriteCommentDialogFragment(
      spaceId = spaceId,
      boardId = boardId,
      itemId = itemId,
      repliesToId = repliesToId,
      repliesToUserId = repliesToUserId
    )

    public fun actionCommentRepliesFragmentToEditCommentFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      commentId: Long,
      content: String,
      editReply: Boolean = false,
    ): NavDirections = ActionCommentRepliesFragmentToEditCommentFragment(
      spaceId = spaceId,
      boardId = boardId,
      itemId = itemId,
      commentId = commentId,
      content = content,
      editReply = editReply
    )

    public fun actionCommentRepliesFragmentToReactionsFragment(commentId: Long): NavDirections =
        ActionCommentRepliesFragmentToReactionsFragment(commentId)
  }
}
