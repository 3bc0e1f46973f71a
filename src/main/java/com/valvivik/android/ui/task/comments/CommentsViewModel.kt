/*
 * CommentsViewModel turns the comments of one task item into a screen state of root comments, each
 * with reply counts, reactions, pin info and permission flags. At init it combines comment, user,
 * task, board and authorizer flows, and createCommentList rebuilds the whole list on every
 * emission. Actions such as post, edit, delete, pin, unpin and react call CommentsRepository and
 * fold each Resource result into isLoading or errorType. The mutable fields spaceId, the deep-link
 * ids, boardAuthorizer, authUserId and latestUnpinnedComment are shared between those flows and
 * the action methods.
 */
package com.valvivik.android.ui.task.comments

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.Comment
import com.valvivik.android.data.model.board.CommentsWithUsers
import com.valvivik.android.data.model.board.EmojiReaction
import com.valvivik.android.data.model.board.PinWithName
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.comment.CommentReq
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.CommentsRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.fromValvivikHtml
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * The SavedStateHandle must hold Long values for spaceId, boardId and itemId, because the !! below
 * throws during construction when any one of them is absent.
 */
class CommentsViewModel @Inject constructor(
    private val repository: CommentsRepository,
    private val userRepository: UsersRepository,
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    internal val preferences: Preferences,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Kept as a var because the board observer in init can replace it, and each repository call
     * reads its current value.
     */
    var spaceId = savedStateHandle.get<Long>("spaceId")!!
    private val boardId = savedStateHandle.get<Long>("boardId")!!
    private val itemId = savedStateHandle.get<Long>("itemId")!!

    /**
     * -1L marks that there is no deep-linked comment; commentId is optional, unlike the three ids
     * above.
     */
    var deepLinkedCommentId = savedStateHandle.get<Long>("commentId") ?: -1L
    /**
     * createCommentList sets this when the deep-linked comment is a reply, so the scroll target
     * becomes its root.
     */
    var deepLinkedRootCommentId = -1L

    private val _stateFlow = MutableStateFlow(CommentsFragmentState())
    val state: StateFlow<CommentsFragmentState> = _stateFlow.asStateFlow()
    /**
     * This is null when there is no deep link or when the target is not among the listed root
     * comments.
     */
    var scrollToPosition: Int? = null
    internal var authUserId: Long? = null

    internal var boardAuthorizer: BoardAuthorizer? = null
    /**
     * This is set only after a successful unpin, and undoUnpinnedComment reads it to pin the same
     * comment again.
     */
    private var latestUnpinnedComment: CommentsWithUsers? = null
    init {
        // This flow is handed to updateBoardAuthorizer and also joins the comment combine below,
        // so its emissions re-run the list build.
        val boardAuthorizerFlow = MutableStateFlow<BoardAuthorizer?>(null)
        viewModelScope.launch {
            combine(
                userRepository.getAuthUserFlow(),
                boardRepository.getBoardSubscriptions(spaceId, boardId),
                boardRepository.getBoardFlow(),
            ) { authUser, subscriptions, board ->
                @Suppress("UNCHECKED_CAST")
                updateBoardAuthorizer(authUser, subscriptions, board as Resource<BoardExtendedResponse>, boardAuthorizerFlow)
            }.launchIn(this)
        }

        // Seven sources go past the typed combine overloads, so values arrive as an array in the
        // order listed here, and the indices below must match that order; values[6] is never read.
        viewModelScope.launch {
            combine(
                repository.getCommentsForItem(spaceId, boardId, itemId),
                repository.getAllComments(),
                userRepository.getAllUsersFlow(),
                userRepository.getAuthUserFlow(),
                itemRepository.getTaskFlow(),
                boardRepository.getBoardFlow(),
                boardAuthorizerFlow,
            ) { values ->
                val comments = values[0] as Resource<*>
                @Suppress("UNCHECKED_CAST")
                val allComments = (values[1] as Resource<List<Comment>>).data ?: emptyList()
                @Suppress("UNCHECKED_CAST")
                val allUsers = (values[2] as Resource<List<User>>).data ?: emptyList()
                @Suppress("UNCHECKED_CAST")
                val authUser = (values[3] as Resource<UserWithTeams>).data?.user ?: return@combine
                @Suppress("UNCHECKED_CAST")
                val task = (values[4] as Resource<TaskItem>).data
                @Suppress("UNCHECKED_CAST")
                val board = (values[5] as Resource<BoardExtendedResponse>).data

                // The item-specific comment Resource only chooses between loading, error and
                // success; the list itself is built from getAllComments.
                when (comments) {
                    is Resource.Loading -> {
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = true,
                            )
                        }
                    }

                    is Resource.Error -> {
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = false,
                                errorType = comments.errorType,
                            )
                        }
                    }

                    else -> {
                        // A missing board counts as having no feature conflicts.
                        val commentList = createCommentList(
                            authUser,
                            allUsers,
                            allComments,
                            task,
                            board?.hasFeatureConflicts == true,
                        )
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = false,
                                displayEmptyView = commentList.isEmpty(),
                                comments = commentList,
                            )
                        }
                        // A deep-linked reply scrolls to its thread's root comment
                        if (deepLinkedCommentId != -1L) {
                            // For example, a deep link to reply 42 whose root is 7 scrolls to
                            // comment 7, because replies are not rows in the list.
                            val targetId =
                                if (deepLinkedRootCommentId != -1L) deepLinkedRootCommentId else deepLinkedCommentId
                            // indexOfFirst gives -1 when the id is absent, and takeIf turns that
                            // into null.
                            scrollToPosition = commentList.indexOfFirst { it.id == targetId }.takeIf { it >= 0 }
                        }
                    }
                }
            }.launchIn(this)
            // Each board emission clears the saved commentId, so a recreated ViewModel does not
            // follow the same deep link again.
            boardRepository.getBoardFlow().onEach { board ->
                savedStateHandle["commentId"] = -1L
                val boardData = board.data ?: return@onEach
                // A board in another space drops any deep link and makes later repository calls
                // use the new spaceId.
                if (boardData.spaceId != spaceId) {
                    deepLinkedCommentId = -1L
                    deepLinkedRootCommentId = -1L
                    spaceId = boardData.spaceId
                }
            }.launchIn(this)
        }
    }

    /**
     * This works in two passes: first it splits replies from roots and tallies replies per root,
     * then it maps each root to a display row.
     */
    private fun createCommentList(
        authUser: User,
        allUsers: List<User>,
        comments: List<Comment>,
        item: TaskItem?,
        hasFeatureConflicts: Boolean,
    ): List<CommentsWithUsers> {
        // The map is keyed by root comment id and holds that root's reply tally.
        val replyMap = mutableMapOf<Long, CommentData>()
        val rootComments = mutableListOf<Comment>()

        for (comment in comments) {
            if (comment.rootId == null) {
                rootComments.add(comment)
                continue
            }
            // A reply whose author is not in allUsers is skipped completely, so it is neither
            // counted nor checked against the deep link.
            val user = allUsers.find { comment.createdById == it.id } ?: continue

            // The first reply for a root creates an entry with count 1, and later replies
            // increment it. For example, replies by A, B and A give replyCount 3 and replyUsers
            // {A, B}.
            replyMap[comment.rootId]?.let {
                it.replyCount++
                it.replyUsers.add(user)
            } ?: replyMap.put(
                comment.rootId,
                CommentData(
                    replyCount = 1,
                    replyUsers = mutableSetOf(user),
                ),
            )

            // Once set, the root id is cleared only by the space-change branch in init.
            if (comment.id == deepLinkedCommentId)
                deepLinkedRootCommentId = comment.rootId

        }

        return rootComments
            .map { comment ->
                val authUserGet = allUsers.find { comment.createdById == it.id }
                // The reaction key keeps only the text after its first dot, so "x.smile" becomes
                // "smile", and a key with no dot stays whole. isMine is true when any reacting
                // user matches the auth user.
                val reactions =
                    comment.reactions?.map { (emojiName, users) ->
                        EmojiReaction(
                            emojiName.substringAfter("."),
                            comment.id,
                            "",
                            users.size,
                            users.any { it.createdById == authUser.id },
                            users,
                        )
                    }
                val replyCount = replyMap[comment.id]?.replyCount ?: 0
                val replyUsers = replyMap[comment.id]?.replyUsers ?: emptySet()
                // Archived and deleted items are treated alike, and either one turns off all
                // participation below.
                val isArchived = item?.archived == true || item?.deleted == true

                // Determine conditions for enabling UI elements
                val canParticipate =
                    authUser.type !in listOf(UserType.VIEWER, UserType.GUEST) && !isArchived && !hasFeatureConflicts
                // While authUserId is null, only a board owner can edit.
                val canEdit = (boardAuthorizer?.isBoardOwner == true || authUserId == comment.createdById) && comment.deletedAt == null && canParticipate
                val canReply = comment.deletedAt == null && canParticipate

                CommentsWithUsers(
                    content = comment.content?.fromValvivikHtml(),
                    createdAt = comment.createdAt,
                    createdById = comment.createdById,
                    createdByName = authUserGet?.name,
                    id = comment.id,
                    updatedAt = comment.updatedAt,
                    pin = comment.pin?.let {
                        // When the pinning user is unknown the pin becomes null, so the comment
                        // sorts and shows as unpinned.
                        val pinnedBy = allUsers.firstOrNull { user -> user.id == it.createdById } ?: return@let null
                        PinWithName(
                            it.createdById,
                            it.createdAt,
                            pinnedBy.name,
                            pinnedBy.status,
                            pinnedBy.deleted,
                        )
                    },
                    photoBackgroundColor = authUserGet?.photoBackgroundColor,
                    meType = authUser.type,
                    meId = authUser.id,
                    photoUrls = authUserGet?.photoUrls,
                    createdAtRelative = DateFormatter.getFromNowTimeString(comment.createdAt),
                    updatedAtRelative = comment.updatedAt?.let { updatedAt ->
                        DateFormatter.getFromNowTimeString(updatedAt)
                    },
                    deleted = comment.deletedAt != null && comment.deletedAt != item?.deletedAt,
                    isUserDeleted = authUserGet?.deleted,
                    status = authUserGet?.status,
                    reactions = reactions?.sortedWith(compareBy { it.emoji }) ?: listOf(),
                    repliesCount = replyCount,
                    replyUsers = replyUsers.toList().reversed(),
                    canPin = canParticipate && boardAuthorizer?.isBoardOwner == true,
                    canEdit = canEdit,
                    canDelete = canParticipate && authUserId != null && comment.createdById == authUserId && comment.deletedAt == null,
                    repliesAndReactionsEnabled = canReply,
                )
            }
            .sortedWith(
                compareByDescending<CommentsWithUsers> { it.pin?.createdAt }.thenByDescending { it.createdAt },
            )
    }

    /**
     * This sends UI events to the create and edit calls.
     */
    fun onEvent(event: CommentsFragmentEvent) {
        when (event) {
            is CommentsFragmentEvent.PostNewComment -> postNewComment(event.content)

            is CommentsFragmentEvent.PostEditedComment -> editComment(event.commentId, event.content)
        }
    }

    /**
     * Only an error changes state here: the loading flag is not touched, and success leaves the
     * state as it is.
     */
    private fun postNewComment(comment: String) {
        viewModelScope.launch {
            repository.createNewComment(
                spaceId,
                boardId,
                itemId,
                CommentReq(
                    content = comment,
                ),
            ).onEach { resource ->
                when (resource) {
                    is Resource.Error -> _stateFlow.update {
                        // The copy is made from the latest value inside update.
                        it.copy(
                            errorType = resource.errorType,
                        )
                    }

                    else -> {}
                }
            }.launchIn(this)
        }
    }

    /**
     * isLoading follows the request: it is true while loading and false after success or error.
     */
    private fun editComment(commentId: Long, comment: String) {
        viewModelScope.launch {
            repository.editItemComment(spaceId, boardId, itemId, commentId, comment)
                .onEach { resource ->
                    _stateFlow.update {
                        when (resource) {
                            is Resource.Error -> it.copy(
                                isLoading = false,
                                errorType = resource.errorType,
                            )

                            is Resource.Loading -> it.copy(isLoading = true)
                            else -> it.copy(isLoading = false)
                        }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * A root already marked deleted removes its whole thread, while a live one removes only
     * itself. Ids not in the current list, such as replies, do nothing.
     */
    fun deleteCommentOrThread(commentId: Long) {
        _stateFlow.value.comments?.find { it.id == commentId }?.also {
            if (it.deleted) deleteThread(commentId) else deleteComment(commentId)
        }
    }

    private fun deleteComment(commentId: Long) {
        viewModelScope.launch {
            repository.deleteItemComment(spaceId, boardId, itemId, commentId)
                .onEach { resource ->
                    _stateFlow.update {
                        when (resource) {
                            is Resource.Error -> it.copy(
                                isLoading = false,
                                errorType = resource.errorType,
                            )

                            is Resource.Loading -> it.copy(isLoading = true)
                            else -> it.copy(isLoading = false)
                        }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Unlike the launchIn calls, collect suspends this coroutine until the repository flow
     * completes.
     */
    private fun deleteThread(commentId: Long) {
        viewModelScope.launch {
            repository.deleteThread(spaceId, boardId, itemId, commentId).collect { resource ->
                _stateFlow.update {
                    when (resource) {
                        is Resource.Error -> it.copy(
                            isLoading = false,
                            errorType = resource.errorType,
                        )

                        is Resource.Loading -> it.copy(isLoading = true)
                        else -> it.copy(isLoading = false)
                    }
                }
            }
        }
    }

    fun pinComment(commentId: Long) {
        viewModelScope.launch {
            repository.pinComment(
                spaceId,
                boardId,
                itemId,
                commentId,
            ).collect { resource ->
                _stateFlow.update {
                    when (resource) {
                        is Resource.Error -> it.copy(
                            isLoading = false,
                            errorType = resource.errorType,
                        )

                        is Resource.Loading -> it.copy(isLoading = true)
                        else -> it.copy(isLoading = false)
                    }
                }
            }
        }
    }

    /**
     * Only on success is the comment remembered, so that undoUnpinnedComment can restore it.
     */
    fun unpinComment(commentId: Long) {
        viewModelScope.launch {
            repository.unpinComment(spaceId, boardId, itemId, commentId).collect { resource ->
                when (resource) {
                    is Resource.Error -> _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = resource.errorType,
                        )
                    }

                    is Resource.Loading -> _stateFlow.update {
                        it.copy(
                            isLoading = true,
                        )
                    }

                    else -> {
                        // This reads the list from before any refresh that the unpin may cause, so
                        // the comment is still found.
                        latestUnpinnedComment =
                            _stateFlow.value.comments?.find { commentId == it.id }
                        _stateFlow.update {
                            it.copy(
                                isLoading = false,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * This builds the auth user's complete reaction set for the comment, with the tapped emoji
     * toggled. With smile and heart as mine, tapping heart sends [smile] and tapping thumbs sends
     * [smile, heart, thumbs].
     */
    fun updateCommentReactions(commentId: Long, emoji: String) {
        val loggedUserReactions = mutableListOf<String>()
        val currentCommentReactions = _stateFlow.value.comments?.find { it.id == commentId }
        if (currentCommentReactions != null) {
            var addedAsUpdated = false
            currentCommentReactions.reactions.forEach { emojiReaction ->
                if (emojiReaction.isMine) {
                    if (emojiReaction.emoji.substringAfter(".") == emoji) {
                        addedAsUpdated = true
                    } else {
                        loggedUserReactions.add(emojiReaction.emoji.substringAfter("."))
                    }
                }
            }
            if (!addedAsUpdated) {
                loggedUserReactions.add(emoji)
            }
        } else {
            // When the comment is not in the list, only the tapped emoji is sent.
            loggedUserReactions.add(emoji)
        }
        // The request runs on the IO dispatcher, and only an error changes state.
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateCommentReactions(
                spaceId,
                boardId,
                itemId,
                commentId,
                authUserId,
                loggedUserReactions,
            ).collect { resource ->
                if (resource is Resource.Error) {
                    _stateFlow.update {
                        it.copy(errorType = resource.errorType)
                    }
                }
            }
        }
    }

    /**
     * Because the field is cleared right after the pin request starts, a second undo does nothing.
     */
    fun undoUnpinnedComment() {
        if (latestUnpinnedComment != null) {
            pinComment(latestUnpinnedComment!!.id)
            latestUnpinnedComment = null
        }
    }

    fun resetError() {
        _stateFlow.update {
            it.copy(errorType = null)
        }
    }

    /**
     * Passing null hides the emoji picker.
     */
    fun showEmojiPickerForCommentId(commentId: Long?) {
        _stateFlow.update {
            it.copy(showEmojiPickerForId = commentId)
        }
    }

    /**
     * The reload only happens when a list has already loaded and the repository's cached comments
     * belong to a different item. collect() drives the flow to completion and discards its values
     * here.
     */
    fun reloadCommentsIfNeeded() {
        val comments = _stateFlow.value.comments
        if (comments != null && repository.getCachedCommentsItemId() != itemId) {
            viewModelScope.launch {
                repository.getCommentsForItem(spaceId, boardId, itemId).collect()
            }
        }
    }

    /**
     * CommentData is the mutable per-root reply tally that createCommentList fills while scanning
     * replies.
     */
    data class CommentData(var replyCount: Int = 0, val replyUsers: MutableSet<User> = mutableSetOf())
}
