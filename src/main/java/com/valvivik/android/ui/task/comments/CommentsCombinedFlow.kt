/*
 * Merges seven upstream flows into one Flow<Unit>, whose collection rebuilds the comment list and
 * loading state in model._stateFlow as a side effect. The array order is fixed: comments,
 * reactions, comments with users, user, item, board, then authorizer. A flow at a position that
 * emits another type makes the cast fail. The combine lambda ends in an if with no else, so each
 * emission to the collector is Unit.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.CommentsWithUsers
import com.valvivik.android.data.model.board.EmojiReaction
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.ui.board.BoardAuthorizer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

internal class CommentsCombinedFlow(
    private val flows: Array<Flow<Any>>,
    private val model: CommentsViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // combine calls this block first when every flow has emitted at least once, then again
        // each time any of them emits, always with the latest value of each.
        combine(*flows) {
            val commentListResource = it[0] as Resource<*>
            val reactionListResource = it[1] as Resource<List<EmojiReaction>>
            val commentListWithUsersResource = it[2] as Resource<List<CommentsWithUsers>>
            val userResource = it[3] as Resource<UserWithTeams>
            val itemResource = it[4] as Resource<TaskItem?>
            val boardResource = it[5] as Resource<BoardExtendedResponse?>
            val boardAuthorizer = it[6] as BoardAuthorizer?
            val correctCommentsDataLoaded = itemResource.id != null &&
                    itemResource.id == model.itemId &&
                    model.repository.cachedCommentsItemId == model.itemId
            // Work happens only when no input is Loading, an authorizer exists, and the item id
            // matches both model.itemId and the repository's cached comments item id. This keeps
            // comments of a previously opened item from being shown for the current one.
            if (commentListResource !is Resource.Loading &&
                reactionListResource !is Resource.Loading &&
                commentListWithUsersResource !is Resource.Loading &&
                userResource !is Resource.Loading &&
                itemResource !is Resource.Loading &&
                boardAuthorizer != null && boardResource !is Resource.Loading &&
                correctCommentsDataLoaded
            ) {
                // An Error in the reaction list ends loading and exposes its errorType. The
                // comment list is left as it was.
                if (reactionListResource is Resource.Error) {
                    model._stateFlow.update { state ->
                        state.copy(
                            isLoading = false,
                            errorType = reactionListResource.errorType
                        )
                    }
                } else if (reactionListResource is Resource.Success && reactionListResource.data != null && userResource.data != null && commentListWithUsersResource.data != null) {
                    // This branch needs reactions, user and comments-with-users data all present.
                    // Otherwise the state stays unchanged for this emission.
                    model.authUserId = userResource.data!!.user.id
                    // create list of ui comments
                    if (model.itemId == model.repository.cachedCommentsItemId) {
                        // An open emoji picker is kept only if its id is in the previous comment
                        // list, or if there was no list yet. Example: the picker is open for id 7
                        // and the old comments lack 7, so it is cleared. A board with no data
                        // counts as having no feature conflicts.
                        model._stateFlow.update { state ->
                            state.copy(
                                isLoading = false,
                                showEmojiPickerForId = state.showEmojiPickerForId?.takeIf { id ->
                                    state.comments?.any { it.id == id } != false
                                },
                                comments = model.createCommentList(
                                    authUser = userResource.data!!.user,
                                    commentListWithUsers = commentListWithUsersResource.data!!,
                                    reactionList = reactionListResource.data!!,
                                    item = itemResource.data,
                                    postedInAlreadyReviewedVersion = boardResource.data?.hasFeatureConflicts
                                        ?: false
                                ),
                            )
                        }
                    }
                }

            }
        }.collect(collector)
    }
}
