/*
 * Keeps one board item's comments in memory as a StateFlow of Resource<List<Comment>> and applies
 * local edits and websocket events to it. setComments loads the list and records which item it
 * belongs to. Most websocket handlers use that item id to drop events meant for other items; the
 * delete handler does not check it. Each change builds a new list from the current value and emits
 * it as Success. Observers read the list through getAllComments, and the other methods read the
 * current value on demand.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import com.valvivik.android.data.model.board.Pin
import com.valvivik.android.data.model.board.Reaction
import com.valvivik.android.data.model.comment.UpdateCommentReactionsResp
import com.valvivik.android.data.ws.events.model.BoardItemCommentBulkReactionsCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentBulkReactionsDelete
import com.valvivik.android.data.ws.events.model.BoardItemCommentCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentDelete
import com.valvivik.android.data.ws.events.model.BoardItemCommentUpdate

import java.time.LocalDateTime

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class CommentsLocalDataSource : CommentsDataSource {
    /**
     * Stays 0 until setComments runs, so item-scoped websocket events are ignored before then.
     */
    private var itemId: Long = 0L
    /**
     * Starts as Loading; every mutation below emits a fresh list rather than changing the emitted
     * one.
     */
    private val _commentsFlow = MutableStateFlow<Resource<List<Comment>>>(Resource.Loading())

    override fun setComments(itemId: Long, listOfComments: Resource<List<Comment>>) {
        this.itemId = itemId
        _commentsFlow.update { listOfComments }
    }

    override fun addComment(data: Comment) {
        // toMutableList copies the list, so the value already emitted is left untouched; when no
        // data is loaded, nothing happens.
        _commentsFlow.value.data?.toMutableList()?.apply {
            add(data)

            _commentsFlow.update { Resource.Success(this) }
        }
    }

    override fun editComment(data: Comment) {
        // Replaces the comment with the same id as a whole; if no id matches, an equal list is
        // emitted again.
        _commentsFlow.value.data?.map {
            if (it.id == data.id) {
                data
            } else {
                it
            }
        }?.apply {
            _commentsFlow.update { Resource.Success(this) }
        }
    }

    // Returns true when a root comment without replies was removed entirely
    override fun deleteComment(commentId: Long): Boolean {
        var isRootCommentRemoved = false
        _commentsFlow.update {
            // Checks whether any comment is a reply whose rootId points at this comment; such
            // replies keep the comment alive as a tombstone.
            val hasMoreThreads = it.data?.any { comment -> comment.rootId == commentId } == true
            Resource.Success(it.data?.mapNotNull {
                if (it.id == commentId) {
                    // Only a root comment with no replies counts as removed; removing a reply or
                    // tombstoning a root both leave this false.
                    isRootCommentRemoved = !hasMoreThreads && it.rootId == null
                    return@mapNotNull if (hasMoreThreads) {
                        it.copy(
                            content = "",
                            pin = null,
                            reactions = null,
                            createdByName = null,
                            createdByImageUrl = null,
                            updatedAt = null,
                            deletedAt = LocalDateTime.now().toString()
                        )
                    } else {
                        null
                    }
                }
                it
            })
        }
        return isRootCommentRemoved
    }

    override fun pinComment(data: Comment) {
        _commentsFlow.update {
            // Only the pin is copied from the argument; the rest of the stored comment is kept.
            Resource.Success(it.data?.map {
                if (it.id == data.id) {
                    it.copy(
                        pin = data.pin
                    )
                } else it
            })
        }
    }

    override fun unpinComment(commentId: Long) {
        _commentsFlow.value.data?.map {
            if (it.id == commentId) {
                it.copy(pin = null)
            } else {
                it
            }
        }?.apply {
            _commentsFlow.update { Resource.Success(this) }
        }
    }

    override fun updateCommentReactions(
        commentId: Long,
        authUserId: Long?,
        reactionsResp: UpdateCommentReactionsResp,
    ) {
        _commentsFlow.update {
            Resource.Success(it.data?.map {
                if (it.id == commentId) {
                    // Rebuilds the caller's own reaction state from the response. Example with
                    // authUserId 5, stored {a: [5], b: [5, 7], c: [7]} and response {c: [7, 5], d:
                    // [5]}: a is dropped because its only reaction was the user's, b keeps [7], c
                    // takes [7, 5] from the response, and d is added by the loop further down.
                    val newReactionsMap = mutableMapOf<String, List<Reaction>>()
                    it.reactions?.forEach addLoop@{ reaction ->
                        reaction.value.forEach innerLoop@{ innerReaction ->
                            if (authUserId != null && innerReaction.createdById == authUserId) {
                                // The user already reacted under this key and the response also
                                // has it, so the key is skipped here and filled from the response
                                // in the loop below.
                                if (reactionsResp.reactions.containsKey(reaction.key)) return@addLoop
                                // The user reacted but the response lacks the key, so the user's
                                // reaction is removed; a key holding only that reaction is dropped
                                // altogether.
                                if (reaction.value.size > 1) {
                                    newReactionsMap[reaction.key] =
                                        reaction.value.filter {
                                            authUserId == null || it.createdById != authUserId
                                        }
                                }
                                return@addLoop
                            }
                        }
                        // Keys the user had not reacted under take the response's list when
                        // present, otherwise keep the stored one.
                        if (reactionsResp.reactions.containsKey(reaction.key) && reaction.value.none { authUserId != null && it.createdById == authUserId }) {
                            newReactionsMap[reaction.key] =
                                reactionsResp.reactions[reaction.key]!!
                        } else {
                            newReactionsMap[reaction.key] = reaction.value
                        }
                    }

                    // The response holds the full list per key; response keys are added only when
                    // no entry was built for them above.
                    reactionsResp.reactions.forEach {
                        if (newReactionsMap[it.key] == null) {
                            // A null list in the response adds no entry for that key.
                            newReactionsMap[it.key] = it.value ?: return@forEach
                        }
                    }
                    it.copy(reactions = newReactionsMap)
                } else {
                    it
                }
            })
        }
    }

    override fun deleteThread(commentId: Long) {
        _commentsFlow.update {
            Resource.Success(it.data?.filter {
                // Removes the comment itself and every reply whose rootId is this id; unrelated
                // roots and replies remain.
                it.id != commentId && (it.rootId == null || it.rootId != commentId)
            })
        }
    }

    override fun getAllComments(): Flow<Resource<List<Comment>>> {
        return _commentsFlow
    }

    override fun getAllCommentsSize(): Int {
        // Reports 0 while loading or when no data is present.
        return _commentsFlow.value.data?.size ?: 0
    }

    override fun getCommentsItemId(): Long {
        return itemId
    }

    override fun wsBoardItemCommentCreate(boardItemCommentCreate: BoardItemCommentCreate) {
        if (itemId != boardItemCommentCreate.itemId) return

        // Skips a comment whose id is already present, for example one this client added itself
        // through addComment.
        _commentsFlow.value.data?.forEach {
            if (it.id == boardItemCommentCreate.itemComment.id) {
                return
            }
        }

        val list = _commentsFlow.value.data?.toMutableList()
        list?.add(boardItemCommentCreate.itemComment)
        _commentsFlow.update { Resource.Success(list) }
    }

    override fun wsBoardItemCommentDelete(commentDelete: BoardItemCommentDelete) {
        _commentsFlow.update {
            Resource.Success(it.data?.mapNotNull { comment ->
                if (commentDelete.itemCommentId == comment.id) {
                    // A deleted reply is always removed outright, whatever the thread flags say.
                    if (comment.rootId != null) return@mapNotNull null
                    // For a root: hasThread with includingThread removes it; hasThread alone turns
                    // it into a tombstone like deleteComment; no thread removes it.
                    return@mapNotNull if (commentDelete.hasThread && commentDelete.includingThread) {
                        null
                    } else if (commentDelete.hasThread) {
                        comment.copy(
                            content = "",
                            pin = null,
                            reactions = null,
                            createdByName = null,
                            createdByImageUrl = null,
                            updatedAt = null,
                            deletedAt = LocalDateTime.now().toString()
                        )
                    } else {
                        null
                    }
                }

                // With includingThread, replies under the deleted root are removed as well.
                if (comment.rootId != null && commentDelete.itemCommentId == comment.rootId && commentDelete.includingThread) {
                    return@mapNotNull null
                }
                comment
            })
        }
    }

    override fun wsBoardItemCommentUpdate(commentUpdate: BoardItemCommentUpdate) {
        if (itemId != commentUpdate.itemId) return

        // indexOfFirst returns -1 when the comment is absent, and the call yields null when no
        // list is loaded; both cases leave the flow unchanged.
        val updateCommentIndex =
            _commentsFlow.value.data?.indexOfFirst { it.id == commentUpdate.itemCommentId }
        if (updateCommentIndex != null && updateCommentIndex != -1) {
            val commentToUpdate = _commentsFlow.value.data?.get(updateCommentIndex)
            if (commentToUpdate != null) {
                // Missing content or updatedAt keeps the stored value. A pin equal to Pin(null,
                // null) keeps the stored pin. A null pin, including when changedProps itself is
                // null, clears it.
                val updateComment = commentToUpdate.copy(
                    content = commentUpdate.changedProps?.content ?: commentToUpdate.content,
                    pin = if (commentUpdate.changedProps?.pin == Pin(
                            null, null
                        )
                    ) commentToUpdate.pin else commentUpdate.changedProps?.pin,
                    updatedAt = commentUpdate.changedProps?.updatedAt ?: commentToUpdate.updatedAt
                )
                val commentList = _commentsFlow.value.data?.toMutableList()
                commentList?.set(updateCommentIndex, updateComment)
                _commentsFlow.update { Resource.Success(commentList) }
            }
        }
    }

    override fun wsBoardItemCommentBulkReactionsCreate(
        commentBulkReactionsCreate: BoardItemCommentBulkReactionsCreate,
    ) {
        if (itemId != commentBulkReactionsCreate.itemId) return

        _commentsFlow.update {
            Resource.Success(it.data?.map { comment ->
                if (comment.id == commentBulkReactionsCreate.itemCommentId) {
                    // A comment without reactions starts from an empty map, so the event's keys
                    // are created.
                    val newReactionMap = comment.reactions?.toMutableMap() ?: mutableMapOf()
                    commentBulkReactionsCreate.valueReactionMap.forEach { entry ->
                        val usersWhoHaveReact =
                            newReactionMap[entry.key]?.toMutableSet() ?: mutableSetOf()
                        entry.value.forEach {
                            usersWhoHaveReact.add(it)
                        }
                        newReactionMap[entry.key] = usersWhoHaveReact.toList()
                    }
                    return@map comment.copy(reactions = newReactionMap)
                }
                comment
            })
        }
    }

    override fun wsBoardItemCommentBulkReactionsDelete(commentBulkReactionsDelete: BoardItemCommentBulkReactionsDelete) {
        if (itemId != commentBulkReactionsDelete.itemId) return

        _commentsFlow.update {
            Resource.Success(it.data?.map { comment ->
                if (comment.id == commentBulkReactionsDelete.itemCommentId) {
                    // Stays null when the comment has no reactions, in which case every entry
                    // below is skipped.
                    val newReactionMap = comment.reactions?.toMutableMap()
                    commentBulkReactionsDelete.removedReactionByUserId.forEach { entry ->
                        if (newReactionMap == null || newReactionMap[entry.key] == null) {
                            return@forEach
                        }
                        val newReactionsUserId = newReactionMap[entry.key]
                        val changedReactions =
                            newReactionsUserId?.filter {
                                // Drops the reactions whose createdById is listed for this key.
                                // Example: stored a: [user 1, user 2] and removal {a: [1]} leaves
                                // [user 2]. Removal {a: [1, 2]} empties it, so key a is removed
                                // from the map.
                                !entry.value.contains(it.createdById)
                            }

                        if (changedReactions.isNullOrEmpty()) {
                            newReactionMap.remove(entry.key)
                        } else {
                            newReactionMap[entry.key] = changedReactions
                        }
                    }
                    return@map comment.copy(reactions = newReactionMap)
                }
                comment
            })
        }
    }

    override fun wsClearCommentsDeletedAt(deletedAt: String) {
        _commentsFlow.update {
            Resource.Success(it.data?.map { comment ->
                if (comment.deletedAt == deletedAt) {
                    // Restores only comments whose deletedAt equals the given value exactly. Used
                    // with wsSetCommentsDeletedAt, this undoes that stamp while comments deleted
                    // at other times stay deleted.
                    comment.copy(deletedAt = null)
                } else {
                    comment
                }
            })
        }
    }

    override fun wsSetCommentsDeletedAt(deletedAt: String?) {
        _commentsFlow.update {
            Resource.Success(it.data?.map { comment ->
                if (comment.deletedAt == null) {
                    comment.copy(deletedAt = deletedAt)
                } else {
                    comment
                }
            })
        }
    }
}
