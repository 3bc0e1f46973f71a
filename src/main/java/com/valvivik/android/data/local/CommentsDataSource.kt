/*
 * Defines a local store for the comments of one item. setComments records the item id along with
 * the list, getAllComments streams that list wrapped in Resource, and local edits and ws-prefixed
 * socket events change it.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import com.valvivik.android.data.model.comment.UpdateCommentReactionsResp
import com.valvivik.android.data.ws.events.model.BoardItemCommentBulkReactionsCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentBulkReactionsDelete
import com.valvivik.android.data.ws.events.model.BoardItemCommentCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentDelete
import com.valvivik.android.data.ws.events.model.BoardItemCommentUpdate
import kotlinx.coroutines.flow.Flow

interface CommentsDataSource {


    fun getAllComments(): Flow<Resource<List<Comment>>>

    fun setComments(itemId: Long, listOfComments: Resource<List<Comment>>)
    /**
     * Returns a plain Long, not a nullable one, even before setComments has run.
     */
    fun getCommentsItemId(): Long

    fun addComment(data: Comment)

    /**
     * authUserId is nullable, so reaction updates have to be handled without a known user.
     */
    fun updateCommentReactions(
        commentId: Long,
        authUserId: Long?,
        reactionsResp: UpdateCommentReactionsResp
    )

    /**
     * The Boolean result reports an outcome to the caller, unlike the other mutators, which return
     * nothing.
     */
    fun deleteComment(commentId: Long): Boolean

    fun wsBoardItemCommentCreate(boardItemCommentCreate: BoardItemCommentCreate)

    fun wsBoardItemCommentBulkReactionsDelete(commentBulkReactionsDelete: BoardItemCommentBulkReactionsDelete)
    fun wsBoardItemCommentBulkReactionsCreate(commentBulkReactionsCreate: BoardItemCommentBulkReactionsCreate)

    /**
     * Takes a nullable deletedAt, while wsClearCommentsDeletedAt requires one.
     */
    fun wsSetCommentsDeletedAt(deletedAt: String?)
    fun wsClearCommentsDeletedAt(deletedAt: String)

    fun wsBoardItemCommentDelete(commentDelete: BoardItemCommentDelete)

    fun getAllCommentsSize(): Int

    fun editComment(data: Comment)

    fun wsBoardItemCommentUpdate(commentUpdate: BoardItemCommentUpdate)

    fun pinComment(data: Comment)

    fun unpinComment(commentId: Long)
    fun deleteThread(commentId: Long)
}
