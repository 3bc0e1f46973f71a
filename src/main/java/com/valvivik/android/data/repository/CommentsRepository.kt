/*
 * Keeps an item's comments in step between the server API and two local stores: the comments cache
 * and the board cache, which holds each item's comment count. Each create, edit, delete, pin,
 * unpin, reaction and thread call returns a cold flow. Once collected, that flow emits Loading,
 * runs the request through doApiBackgroundWork, and on Success writes the change to the comments
 * cache. Create, delete and thread deletion also adjust the item's count in the board cache. The
 * flow then re-emits the API result unchanged. Web socket handlers skip the network and pass
 * events straight to the comments cache, and reads come from that cache as well.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.CommentsDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import com.valvivik.android.data.model.comment.CommentReq
import com.valvivik.android.data.model.comment.Reaction
import com.valvivik.android.data.model.comment.UpdateCommentReactionsReq
import com.valvivik.android.data.model.comment.UpdateCommentReactionsResp
import com.valvivik.android.data.ws.events.model.BoardItemCommentBulkReactionsCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentBulkReactionsDelete
import com.valvivik.android.data.ws.events.model.BoardItemCommentCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentDelete
import com.valvivik.android.data.ws.events.model.BoardItemCommentUpdate

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Both local sources are injected, so every write made here reaches the same caches that the
 * getters and the web socket handlers use.
 */
class CommentsRepository @Inject constructor(
    private val apiInterface: ApiInterface,
    private val localBoardDataSource: BoardDataSource,
    private val localCommentsDataSource: CommentsDataSource
) : BaseDataSource() {

    suspend fun createNewComment(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        commentReq: CommentReq
    ): Flow<Resource<Comment>> = flow {
        // Loading comes before the network call, so collectors can show progress while the request
        // runs.
        emit(Resource.Loading())
        val res = doApiBackgroundWork {
            apiInterface.createItemComment(
                spaceId = spaceId,
                boardId = boardId,
                itemId = itemId,
                data = commentReq
            )
        }
        if (res is Resource.Success) {
            // Only top-level comments raise the item's count; a reply with a repliesToId leaves it
            // alone. For example, a count of 4 becomes 5 for a new root comment and stays 4 for a
            // reply.
            if (commentReq.repliesToId == null) {
                // If the item is not in the board cache, the count update is skipped with no
                // error.
                localBoardDataSource.getItem(spaceId, boardId, itemId)?.let { item ->
                    localBoardDataSource.updateItemCommentCount(
                        itemId,
                        item.commentCount + 1
                    )
                }
            }
            // A Success that carries null data updates nothing locally but is still emitted.
            res.data?.let {
                localCommentsDataSource.addComment(it)
            }
        }
        // Errors skip all local writes and reach the collector as doApiBackgroundWork returned
        // them.
        emit(res)
    }

    suspend fun editItemComment(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        commentId: Long,
        text: String
    ): Flow<Resource<Comment>> = flow {
        emit(Resource.Loading())
        val res = doApiBackgroundWork {
            apiInterface.editItemComment(
                spaceId,
                boardId,
                itemId,
                commentId,
                CommentReq(text)
            )
        }
        if (res is Resource.Success) {
            res.data?.let {
                localCommentsDataSource.editComment(it)
            }
        }
        emit(res)
    }

    suspend fun deleteItemComment(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        commentId: Long
    ): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        val res = doApiBackgroundWork {
            apiInterface.deleteItemComment(spaceId, boardId, itemId, commentId)
        }
        if (res is Resource.Success) {
            // The count drops only when the comments cache reports that it removed the comment, so
            // a comment that was never cached leaves the count as it was.
            val done = localCommentsDataSource.deleteComment(commentId)
            if (done) {
                localBoardDataSource.getItem(spaceId, boardId, itemId)?.let { item ->
                    localBoardDataSource.updateItemCommentCount(
                        itemId,
                        item.commentCount - 1
                    )
                }
            }
        }
        emit(res)
    }

    suspend fun getCommentsForItem(
        spaceId: Long,
        boardId: Long,
        itemId: Long
    ): Flow<Resource<List<Comment>>> = flow {
        // Unlike the other calls, this one emits no Loading, only the single final result.
        val res = doApiBackgroundWork {
            apiInterface.getCommentsForItem(spaceId, boardId, itemId)
        }
        // The cache receives the whole Resource whatever its state, keyed by itemId, before the
        // collector sees it.
        localCommentsDataSource.setComments(itemId, res)
        emit(res)
    }

    suspend fun pinComment(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        commentId: Long
    ): Flow<Resource<Comment>> = flow {
        emit(Resource.Loading())
        val res = doApiBackgroundWork {
            apiInterface.pinItemComment(
                spaceId,
                boardId,
                itemId,
                commentId
            )
        }
        if (res is Resource.Success) {
            res.data?.let {
                localCommentsDataSource.pinComment(it)
            }
        }
        emit(res)
    }

    suspend fun unpinComment(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        commentId: Long
    ): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        val res = doApiBackgroundWork {
            apiInterface.unpinItemComment(spaceId, boardId, itemId, commentId)
        }
        // Here both Success and non-null data are required before the pin is cleared locally.
        if (res is Resource.Success && res.data != null) {
            localCommentsDataSource.unpinComment(commentId)
        }
        emit(res)
    }

    suspend fun updateCommentReactions(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        commentId: Long,
        authUserId: Long?,
        reactions: List<String>
    ): Flow<Resource<UpdateCommentReactionsResp>> = flow {
        emit(Resource.Loading())
        // Each string becomes one Reaction, and the full list is sent in a single body. An empty
        // list sends an empty reactions list.
        val body =
            UpdateCommentReactionsReq(reactions = reactions.map { Reaction(unicode = it) })
        val res = doApiBackgroundWork {
            apiInterface.updateCommentReactions(spaceId, boardId, itemId, commentId, body)
        }
        if (res is Resource.Success) {
            res.data?.let {
                // The server's response and the caller's authUserId are handed to the cache
                // together.
                localCommentsDataSource.updateCommentReactions(commentId, authUserId, it)
            }
        }
        emit(res)
    }

    suspend fun deleteThread(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        commentId: Long
    ): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        val res = doApiBackgroundWork {
            apiInterface.deleteThread(spaceId, boardId, itemId, commentId)
        }
        if (res is Resource.Success) {
            // After the thread is removed from the cache, the item's count always goes down by
            // one, whatever the cache reports and however many replies the thread held.
            localCommentsDataSource.deleteThread(commentId)
            localBoardDataSource.getItem(spaceId, boardId, itemId)?.let { item ->
                localBoardDataSource.updateItemCommentCount(
                    itemId,
                    item.commentCount - 1
                )
            }
        }
        emit(res)
    }

    /**
     * This is read from the comments cache each time it is accessed, not stored here.
     */
    val allComments: Flow<Resource<List<Comment>>> get() = localCommentsDataSource.getAllComments()

    val cachedCommentsItemId: Long get() = localCommentsDataSource.getCommentsItemId()

    // Callers read these through their getters.
    @JvmName("allCommentsOf") fun getAllComments() = allComments
    /**
     * The JvmName annotations are needed because the property getters above already compile to
     * getAllComments and getCachedCommentsItemId. Without them the class would have two methods
     * with the same JVM signature.
     */
    @JvmName("cachedCommentsItemIdOf") fun getCachedCommentsItemId() = cachedCommentsItemId

    // ************ web socket events ************

    fun wsBoardItemCommentCreate(boardItemCommentCreate: BoardItemCommentCreate) {
        // These handlers return whatever the cache call returns. No API call or count update takes
        // place.
        return localCommentsDataSource.wsBoardItemCommentCreate(boardItemCommentCreate)
    }

    fun wsBoardItemCommentDelete(commentDelete: BoardItemCommentDelete) {
        return localCommentsDataSource.wsBoardItemCommentDelete(commentDelete)
    }

    fun wsBoardItemCommentUpdate(commentUpdate: BoardItemCommentUpdate) {
        return localCommentsDataSource.wsBoardItemCommentUpdate(commentUpdate)
    }

    fun wsBoardItemCommentBulkReactionsCreate(commentBulkReactionsCreate: BoardItemCommentBulkReactionsCreate) {
        return localCommentsDataSource.wsBoardItemCommentBulkReactionsCreate(
            commentBulkReactionsCreate
        )
    }

    fun wsBoardItemCommentBulkReactionsDelete(commentBulkReactionsDelete: BoardItemCommentBulkReactionsDelete) {
        return localCommentsDataSource.wsBoardItemCommentBulkReactionsDelete(
            commentBulkReactionsDelete
        )
    }

    fun wsClearCommentsDeletedAt(itemId: Long) {
        // These handlers act only on the board cache's current item; an event for any other
        // itemId, or an empty cache, does nothing.
        localBoardDataSource.getCachedItem()?.let {
            // The timestamp is cleared only when the cached item still has a deletedAt, and that
            // timestamp is what is passed to the comments cache.
            if (itemId == it.id && it.deletedAt != null) {
                localCommentsDataSource.wsClearCommentsDeletedAt(it.deletedAt!!)
            }
        }
    }

    fun wsSetCommentsDeletedAt(itemId: Long, deletedAt: String?) {
        localBoardDataSource.getCachedItem()?.let {
            // The deletedAt value is passed on as given, even when it is null.
            if (itemId == it.id) {
                localCommentsDataSource.wsSetCommentsDeletedAt(deletedAt)
            }
        }
    }
}
