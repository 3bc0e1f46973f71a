/*
 * Merges eight flows into one Unit flow whose transform rebuilds the comment-replies screen state
 * held in the view model. An emission counts only when the item resource's id equals model.itemId
 * and the comments repository's cached item id matches too. It then waits until the first,
 * comments, users and mentionable resources stop loading. A comments error ends loading with its
 * error type. A comments success recomputes authorization, the reply list and the permission
 * flags, requests the board if its data is missing, and ends loading. Results go through
 * model._stateFlow, and model.authUserId and model.boardAuthorizer are set along the way.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.Comment
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.utils.JWTUtils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

/**
 * The flows array must follow this order: 0 any resource, 1 comments, 2 board, 3 subscriptions, 4
 * member, 5 users, 6 mentionable, 7 task item. Any other order or element type throws
 * ClassCastException in the casts below.
 */
class CommentRepliesCombinedFlow(
    val flows: Array<Flow<Any?>>,
    val model: CommentRepliesViewModel,
) : Flow<Unit> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // The transform always returns Unit, so the collector gets one Unit for every combined
        // emission, including those the checks below skip.
        val transform: suspend (Array<Any?>) -> Unit = { arr ->
            val otherResource = arr[0] as Resource<*>
            val commentsResource = arr[1] as Resource<List<Comment>>
            val boardResource = arr[2] as Resource<BoardExtendedResponse?>
            val subsResource = arr[3] as Resource<List<Subscription>>
            val memberResource = arr[4] as Resource<UserWithTeams>
            val usersResource = arr[5] as Resource<List<User>>
            val mentionableResource = arr[6] as Resource<*>
            val itemResource = arr[7] as Resource<TaskItem>
            val fetchedId = itemResource.id
            if (fetchedId != null && fetchedId == model.itemId
                && model.commentsRepository.getCachedCommentsItemId() == model.itemId
            ) {
                // Board, subscriptions, member and item resources are not part of this loading
                // check, so their data is read as it currently stands.
                if (!(otherResource is Resource.Loading)
                    && !(commentsResource is Resource.Loading)
                    && !(usersResource is Resource.Loading)
                    && !(mentionableResource is Resource.Loading)
                ) {
                    // On a comments error the existing comment list is kept; only the loading flag
                    // and error type change.
                    if (commentsResource is Resource.Error) {
                        model._stateFlow.update { s ->
                            s.copy(
                                isLoading = false,
                                errorType = commentsResource.errorType
                            )
                        }
                    } else if (commentsResource is Resource.Success) {
                        // Without comments, board, member and users data the list is not
                        // rebuilt, but loading still ends below.
                        if (commentsResource.data != null && boardResource.data != null
                            && memberResource.data != null && usersResource.data != null
                        ) {
                            // MutableStateFlow.update can rerun this lambda if the state changes
                            // concurrently, so the assignments and list building inside may happen
                            // more than once per emission.
                            model._stateFlow.update { s ->
                                // The user type from the access token wins over the loaded user's type
                                val type1 = model.preferences.accessToken
                                    ?.let { JWTUtils.decode(it) }
                                    ?.userType
                                    ?.let { userType ->
                                        UserType.entries.find { it.name == userType }
                                    }
                                    ?: memberResource.data?.user?.type
                                // A direct subscription takes precedence over a team subscription
                                val subscription = subsResource.data?.let { subs ->
                                    subs.firstOrNull { !it.team && it.id == memberResource.data?.user?.id }
                                        ?: subs.firstOrNull { sub ->
                                            sub.team && memberResource.data?.teamMemberships?.any {
                                                // A team subscription matches when one of the
                                                // member's teamMemberships entries equals the
                                                // subscription's id.
                                                it == sub.id
                                            } == true
                                        }
                                }
                                model.authUserId = memberResource.data?.user?.id
                                // The subscription may be null here. canUpdate, isUserOwnerOrAdmin
                                // and isViewer below all read this authorizer.
                                model.boardAuthorizer = BoardAuthorizer(type1,
                                    boardResource.data!!.kind,
                                    boardResource.data!!.editPermissionsMode,
                                    subscription
                                )
                                val user = memberResource.data!!.user
                                val users = usersResource.data!!
                                val comments = commentsResource.data
                                val taskItem = itemResource.data
                                val taskHasFeatureConflict =
                                    boardResource.data?.hasFeatureConflicts ?: false
                                // The rebuilt list is also used below to decide whether the emoji
                                // picker stays open.
                                val commentReplies = model.createCommentReplyList(
                                    user,
                                    users,
                                    comments,
                                    taskItem,
                                    taskHasFeatureConflict
                                )
                                // The picker target survives only if the root comment is not
                                // deleted and a rebuilt reply still has that id. For example, if
                                // the reply with that id was removed, the target becomes null.
                                val nextEmojiPickerTarget =
                                    if (!model.rootCommentDeleted && s.showEmojiPickerForId != null) {
                                        val list = commentReplies
                                        val any = list.any {
                                            val aId = s.showEmojiPickerForId
                                            it.id == aId
                                        }
                                        if (any) s.showEmojiPickerForId else null
                                    } else {
                                        null
                                    }
                                val boardAuthorizer = model.boardAuthorizer
                                val canUpdate =
                                    boardAuthorizer?.canUpdate()
                                val isOwnerOrAdmin =
                                    model.boardAuthorizer?.isUserOwnerOrAdmin
                                val hasFeatureConflicts =
                                    boardResource.data?.hasFeatureConflicts ?: false
                                // A missing subscriptions list counts as no subscription. So on a
                                // PRIVATE board with no direct or team match, this flag is true.
                                val isPrivateNotSubscribed =
                                    subscription == null && boardResource.data?.kind == BoardKind.PRIVATE
                                // Replying is blocked once the root comment is deleted. Otherwise
                                // it is allowed unless the authorizer marks the user as a viewer
                                // or the board reports feature conflicts. A null conflict value
                                // does not block replying.
                                val canReply = if (!model.rootCommentDeleted) {
                                    val boardAuthorizer = model.boardAuthorizer
                                    ((boardAuthorizer == null || !boardAuthorizer.isViewer) && boardResource.data?.hasFeatureConflicts != true)
                                } else {
                                    false
                                }
                                // Null item data counts as neither deleted nor archived.
                                val isDeleted = itemResource.data?.deleted ?: false
                                val isArchived = itemResource.data?.archived ?: false
                                s.copy(
                                    comments = commentReplies,
                                    canUpdateItem = canUpdate,
                                    isAdmin = isOwnerOrAdmin,
                                    hasFeatureConflicts = hasFeatureConflicts,
                                    userLostBoardAccess = isPrivateNotSubscribed,
                                    canReply = canReply,
                                    showEmojiPickerForId = nextEmojiPickerTarget,
                                    deleted = isDeleted,
                                    archived = isArchived
                                )
                            }
                        }
                        // With no board data, the list was not rebuilt above. Instead, a getBoard
                        // call is made for the current spaceId and boardId, and its result is not
                        // read here.
                        if (boardResource.data == null) {
                            model.boardRepository
                                .getBoard(model.spaceId, model.boardId)
                        }
                        // Loading ends after every accepted comments success, whether or not the
                        // list was rebuilt.
                        model._stateFlow.update { s ->
                            s.copy(isLoading = false)
                        }
                    }
                }
            }
        }
        // combine emits nothing until every flow has emitted at least once. After that, it runs
        // the transform on the latest values whenever any flow emits.
        combine(*flows, transform = transform).collect(collector)
    }
}
