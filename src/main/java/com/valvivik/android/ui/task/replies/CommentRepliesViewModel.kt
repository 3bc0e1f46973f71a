/*
 * Holds the state for a thread screen that shows one root comment followed by its replies, and
 * passes the user's actions on those comments to the comments repository. Route arguments are read
 * from SavedStateHandle when the view model is constructed. Init feeds eight repository flows,
 * together with this view model, into CommentRepliesCombinedFlow, and watches for the item being
 * deleted or moved. Every piece of UI state lives in one MutableStateFlow, changed through copy.
 * The result of each action goes to a collector class that is given this view model, which is why
 * many members are internal rather than private.
 */
package com.valvivik.android.ui.task.replies

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import com.valvivik.android.data.model.board.CommentsWithUsers
import com.valvivik.android.data.model.board.EmojiReaction
import com.valvivik.android.data.model.board.PinWithName
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.comment.CommentReq
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.CommentsRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.fromValvivikHtml
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CommentRepliesViewModel @Inject constructor(
    internal val commentsRepository: CommentsRepository,
    private val userRepository: UsersRepository,
    internal val boardRepository: BoardRepository,
    internal val itemRepository: ItemRepository,
    private val homeRepository: HomeRepository,
    val preferences: Preferences,
    internal val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A var that every repository call reads when it runs, so a later change reaches all requests
     * made after it; like the other route arguments, a missing key throws at construction because
     * of the non-null assertion.
     */
    var spaceId: Long = savedStateHandle.get<Long>("spaceId")!!

    internal val boardId: Long = savedStateHandle.get<Long>("boardId")!!
    internal val itemId: Long = savedStateHandle.get<Long>("itemId")!!
    private val rootId: Long = savedStateHandle.get<Long>("commentId")!!

    /**
     * The setter writes the new value back into SavedStateHandle so it outlives process
     * recreation, not just this instance.
     */
    var deepLinkedReplyId: Long = savedStateHandle.get<Long>("replyId")!!
        set(value) {
            savedStateHandle["replyId"] = value
            field = value
        }

    var writeReply: Boolean = savedStateHandle.get<Boolean>("writeReply")!!
        set(value) {
            savedStateHandle["writeReply"] = value
            field = value
        }

    /**
     * Only the workspace slug is set here, read once from preferences; every other field starts at
     * its default until a flow or action updates it.
     */
    internal val _stateFlow = MutableStateFlow(
        CommentRepliesState(
            workspace = preferences.workspaceSlug
        )
    )
    val stateFlow: StateFlow<CommentRepliesState> = _stateFlow.asStateFlow()
    /**
     * The JvmName is needed because the stateFlow property already compiles to a JVM getter called
     * getStateFlow; without it the two declarations would clash.
     */
    @JvmName("stateFlowOf") fun getStateFlow(): StateFlow<CommentRepliesState> = stateFlow

    /**
     * Recomputed on every createCommentReplyList call that gets past the empty check, and read
     * later in that same call for the permission flags.
     */
    internal var rootCommentDeleted = false
    internal var latestUnpinnedComment: CommentsWithUsers? = null

    var scrollToPosition: Int? = null

    /**
     * Both start null; a null boardAuthorizer counts as not being board owner in the permission
     * checks.
     */
    internal var authUserId: Long? = null
    internal var boardAuthorizer: BoardAuthorizer? = null

    init {
        // Everything here runs in one coroutine: the combine, board and item-deleted collectors are
        // launched as children, then this coroutine suspends on the item-moved collect.
        viewModelScope.launch {
            // Started with launchIn on the init coroutine, so it is cancelled along with
            // viewModelScope.
            CommentRepliesCombinedFlow(
                arrayOf(
                    commentsRepository.getCommentsForItem(spaceId, boardId, itemId),
                    commentsRepository.getAllComments(),
                    boardRepository.getBoardFlow(),
                    boardRepository.getBoardSubscriptions(spaceId, boardId, true),
                    userRepository.getAuthUser(),
                    userRepository.getAllUsersFlow(),
                    userRepository.getAuthUserFlow(),
                    itemRepository.getTaskFlow()
                ),
                this@CommentRepliesViewModel
            ).launchIn(this)

            // The board may sit in another space than the link said.
            boardRepository.getBoardFlow().onEach(BoardSpaceIdSyncer(this@CommentRepliesViewModel)).launchIn(this)

            // Once set, the flag is never cleared anywhere in this class.
            boardRepository.getItemDeletedFlow().onEach { deletedItemId ->
                if (deletedItemId == itemId) _stateFlow.update { it.copy(itemWasDeletedOrMoved = true) }
            }.launchIn(this)

            // collect suspends the init coroutine for as long as this flow runs, so it has to be
            // the last step; anything placed after it would not run while the flow is active.
            boardRepository.getItemMovedFlow().collect { movedItemId ->
                if (movedItemId == itemId) _stateFlow.update { it.copy(itemWasDeletedOrMoved = true) }
            }
        }
    }

    /**
     * Returns the root comment first, followed by its replies, each mapped to a display row with
     * permission flags. It returns an empty list when the root is not in comments.
     */
    internal fun createCommentReplyList(
        authUser: User,
        users: List<User>,
        comments: List<Comment>,
        item: TaskItem?,
        hasFeatureConflicts: Boolean
    ): List<CommentsWithUsers> {

        // This early return leaves rootCommentDeleted at its value from the previous call.
        if (comments.isEmpty()) return emptyList()

        val replies = mutableListOf<Comment>()
        val replyUsers = mutableSetOf<User>()
        // A single pass: the filter keeps only root matches, while its side effects collect
        // replies and reply authors. If a reply's author is not in users, that author is left out
        // of replyUsers. lastOrNull picks the last match if the id repeats.
        val rootComment = comments.filter { comment ->
            when {
                comment.id == rootId -> {
                    true
                }
                comment.rootId == rootId -> {
                    users.firstOrNull { user -> user.id == comment.createdById }?.let {
                        replyUsers.add(it)
                    }
                    replies += comment
                    false
                }
                else -> false
            }
        }.lastOrNull()
        // A root comment only counts as deleted when it was not removed together with its item
        rootCommentDeleted = rootComment?.deletedAt != null && (rootComment?.deletedAt != item?.deletedAt)

        // For booleans true sorts after false, so a descending sort puts pinned replies first.
        // thenBy then orders by createdAt ascending. Example: A(unpinned, 5), B(pinned, 3),
        // C(unpinned, 1) becomes B, C, A.
        val replySort = compareByDescending<Comment> { it.pin != null }

        return when {
            rootComment != null -> {
                listOf(rootComment).plus(
                    replies.sortedWith(
                        replySort.thenBy { it.createdAt }
                    )
                ).map { comment ->
                    val user = users.firstOrNull { it.id == comment.createdById }
                    // Each map entry becomes one reaction with the text after the first dot of its
                    // key (the whole key if it has no dot), a count equal to the list size, and
                    // isMine set when any entry comes from the auth user.
                    val reactions = comment.reactions?.map { (emoji, reactions) ->
                        EmojiReaction(
                            emoji.substringAfter("."),
                            comment.id,
                            "",
                            reactions.size,
                            reactions.any { reaction -> reaction.createdById == authUser.id },
                            reactions
                        )
                    }
                    // A null item counts as neither archived nor deleted.
                    val isArchivedOrDeleted = item?.archived == true || item?.deleted == true
                    // Viewers and guests never get any edit, delete or reply rights, whoever wrote
                    // the comment.
                    val hasEditPermissions =
                        !listOf(UserType.VIEWER, UserType.GUEST).contains(authUser.type)
                    // True only for a board owner who also passes the role, item-state and
                    // feature-conflict checks.
                    val isArchivedBoardWriter = hasEditPermissions
                            && !isArchivedOrDeleted
                            && !hasFeatureConflicts
                            && boardAuthorizer?.isBoardOwner ?: false
                    // Board owners may edit any comment, while other users may edit only their
                    // own; deletable below has no owner exception.
                    val editable =
                        hasEditPermissions
                                && !isArchivedOrDeleted
                                && !hasFeatureConflicts
                                && ((boardAuthorizer?.isBoardOwner ?: false)
                                || (comment.createdById == authUserId)
                                ) && !rootCommentDeleted
                    val deletable =
                        hasEditPermissions
                                && !isArchivedOrDeleted
                                && !hasFeatureConflicts
                                &&
                                comment.createdById == authUserId
                                && !rootCommentDeleted
                    val replyable =
                        hasEditPermissions
                                && !isArchivedOrDeleted
                                && !hasFeatureConflicts
                                && !rootCommentDeleted
                    // The arguments are positional, so their order must match the
                    // CommentsWithUsers constructor. The reply count and reply users are the same
                    // for every row, the item title goes only on the root row, and the last
                    // argument is true when the item is neither archived nor deleted.
                    CommentsWithUsers(
                        comment.content?.fromValvivikHtml(),
                        comment.createdAt,
                        comment.createdById,
                        user?.name,
                        comment.id,
                        comment.updatedAt,
                        comment.pin?.let { pin ->
                            users.firstOrNull { it.id == pin.createdById }
                        }?.let { pinOwner ->
                            val pin = comment.pin
                            // A pin appears only when its creator is found in users; otherwise the
                            // row shows no pin even though the comment has one.
                            PinWithName(
                                createdById = pin.createdById,
                                createdAt = pin.createdAt,
                                createdByName = pinOwner.name,
                                createdByStatus = pinOwner.status,
                                createdByDeleted = pinOwner.deleted,
                            )
                        },
                        user?.photoBackgroundColor,
                        authUser.type,
                        authUser.id,
                        user?.photoUrls,
                        comment.deletedAt != null && comment.deletedAt != item?.deletedAt,
                        rootCommentDeleted,
                        user?.deleted,
                        user?.status,
                        DateFormatter.getFromNowTimeString(comment.createdAt),
                        comment.updatedAt?.let { DateFormatter.getFromNowTimeString(it) },
                        reactions?.sortedWith(compareBy { it.emoji }) ?: emptyList(),
                        replies.size,
                        replyUsers.toList(),
                        if (comment.id == rootId) item?.title else null,
                        isArchivedBoardWriter,
                        editable,
                        deletable,
                        replyable,
                        item?.archived != true && item?.deleted != true,
                    )
                }
            }
            else -> emptyList()
        }
    }

    /**
     * The result flow is launched inside the outer coroutine, and each emission goes to
     * onPostNewReplyResult.
     */
    fun postNewReply(comment: String, repliesToId: Long) {
        viewModelScope.launch {
            commentsRepository.createNewComment(
                spaceId, boardId, itemId, CommentReq(comment, repliesToId)
            ).onEach { onPostNewReplyResult(it) }.launchIn(this)
        }
    }

    fun editComment(commentId: Long, comment: String) {
        viewModelScope.launch {
            commentsRepository.editItemComment(spaceId, boardId, itemId, commentId, comment)
                .collect(EditCommentStateCollector(this@CommentRepliesViewModel))
        }
    }

    /**
     * Returns -1 both when the state has no comment list and when the comment is not in it.
     */
    internal fun getCommentIndex(data: Comment): Int {
        return stateFlow.value.comments?.indexOfFirst { comment -> comment.id == data.id } ?: -1
    }

    /**
     * Deleting a comment that is already marked deleted removes the whole thread instead; an id
     * not in the current state does nothing.
     */
    fun deleteCommentOrThread(commentId: Long) {
        _stateFlow.value.comments?.find { comment -> comment.id == commentId }?.let {
            if (it.deleted) deleteThread(commentId) else deleteComment(commentId)
        }
    }

    private fun deleteComment(commentId: Long) {
        viewModelScope.launch {
            commentsRepository.deleteItemComment(spaceId, boardId, itemId, commentId)
                .collect(DeleteCommentStateCollector(this@CommentRepliesViewModel))
        }
    }

    fun pinComment(commentId: Long) {
        viewModelScope.launch {
            commentsRepository.pinComment(spaceId, boardId, itemId, commentId)
                .collect(PinCommentStateCollector(this@CommentRepliesViewModel))
        }
    }

    fun unpinComment(commentId: Long) {
        viewModelScope.launch {
            commentsRepository.unpinComment(spaceId, boardId, itemId, commentId)
                .collect(UnpinCommentStateCollector(this@CommentRepliesViewModel, commentId))
        }
    }

    private fun deleteThread(commentId: Long) {
        viewModelScope.launch {
            commentsRepository.deleteThread(spaceId, boardId, itemId, commentId)
                .collect(DeleteThreadStateCollector(this@CommentRepliesViewModel))
        }
    }

    /**
     * Sends the full set of the auth user's emojis after a toggle. Example: with mine being smile
     * and heart, tapping heart sends [smile], and tapping star sends [smile, heart, star]. If the
     * comment is not in state, only the tapped emoji is sent.
     */
    fun updateCommentReactions(commentId: Long, emoji: String) {
        val reactions = mutableListOf<String>()

        stateFlow.value.comments?.find { comment ->
            comment.id == commentId
        }?.let { commentsWithUsers ->
            var reacted = false
            commentsWithUsers.reactions.forEach { reaction ->
                if (reaction.isMine) {
                    if (reaction.emoji.substringAfter(".") != emoji) {
                        reactions += reaction.emoji.substringAfter(".")
                    } else
                        reacted = true
                }
            }
            if (!reacted) reactions += emoji
        } ?: run {
            reactions += emoji
        }

        // Runs on the IO dispatcher, and only error results reach the state; success relies on
        // other flows to refresh the comments.
        viewModelScope.launch(Dispatchers.IO) {
            commentsRepository.updateCommentReactions(
                spaceId,
                boardId,
                itemId,
                commentId,
                authUserId,
                reactions
            ).collect { result ->
                if (result is Resource.Error) _stateFlow.update { it.copy(errorType = result.errorType) }
            }
        }
    }

    /**
     * Pins the last unpinned comment again and clears the reference, so a second undo does
     * nothing.
     */
    fun undoUnpinnedComment() {
        latestUnpinnedComment?.let {
            pinComment(it.id)
            latestUnpinnedComment = null
        }
    }

    fun resetError() {
        _stateFlow.update {
            it.copy(
                errorType = null
            )
        }
    }

    fun showEmojiPickerForCommentId(commentId: Long?) {
        _stateFlow.update {
            it.copy(showEmojiPickerForId = commentId)
        }
    }

    /**
     * Skips all work when the repository's cached item id already equals this item. Otherwise it
     * loads the item and then collects the comments flow only for its effects, throwing away the
     * values.
     */
    fun reloadItemAndCommentsIfNeeded() {
        viewModelScope.launch {
            if (itemId.takeIf { itemRepository.cachedItemId == itemId } != null) return@launch
            itemRepository.getItem(spaceId, boardId, itemId, true).run {
                commentsRepository.getCommentsForItem(spaceId, boardId, itemId).collect { }
            }
        }
    }
}
