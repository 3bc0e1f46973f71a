/*
 * Merges a reaction-change response for one comment into the cached comment list. The response
 * maps keys, whose text after the first dot names an emoji, to lists of reactions. updateUser
 * passes each existing group through updateReaction, appends groups for emojis found only in the
 * response, then sorts everything with ReactionCreatedAtComparator. Other comments pass through
 * unchanged.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.CommentsWithUsers
import com.valvivik.android.data.model.board.EmojiReaction
import com.valvivik.android.data.model.comment.UpdateCommentReactionsResp
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UpdateCommentReactionsCollector(
    private val model: CommentsViewModel,
    private val commentId: Long,
) : FlowCollector<Resource<UpdateCommentReactionsResp>> {
    override suspend fun emit(resource: Resource<UpdateCommentReactionsResp>) {
        // Loading is ignored, so no spinner shows while a reaction changes; Error and Success both
        // clear isPageLoading.
        when (resource) {
            is Resource.Error -> {
                model._stateFlow.update { cst -> cst.copy(isPageLoading = false, errorType = resource.errorType) }
            }

            is Resource.Success -> {
                // A null comment list stays null, and only the comment whose id equals commentId
                // is rebuilt.
                model._stateFlow.update { cst ->
                    cst.copy(
                        isPageLoading = false,
                        comments =
                            cst.comments?.map { commentResp ->
                                val copy =
                                    if (commentResp.id == commentId) {
                                        updateUser(commentResp, resource)
                                    } else {
                                        commentResp
                                    }
                                copy
                            },
                    )
                }
            }

            is Resource.Loading -> Unit
        }
    }

    private fun updateUser(
        commentResp: CommentsWithUsers,
        resource: Resource<UpdateCommentReactionsResp>,
    ): CommentsWithUsers {
        // Groups for which updateReaction returns null, meaning the user's only reaction was
        // withdrawn, are dropped by mapNotNull.
        val updatedReactions = commentResp.reactions.mapNotNull { updateReaction(it, resource) }

        // Example: suppose the groups are A (count 2, mine) and B (count 1, not mine), and the
        // response keys end in .B and .C. The result is A with count 1 and not mine, B with count
        // 2 and mine, and a new group C with count 1.
        val newReactions = updatedReactions + addNewCreatedReactions(resource, updatedReactions)
        val orderedReactions = newReactions.sortedWith(ReactionCreatedAtComparator())
        return commentResp.copy(reactions = orderedReactions)
    }
    private fun addNewCreatedReactions(
        resource: Resource<UpdateCommentReactionsResp>,
        updatedReactions: List<EmojiReaction?>,
    ): List<EmojiReaction> {
        val reactions1 = (resource as? Resource.Success)?.data?.reactions

        val reactions =
            mutableListOf<EmojiReaction>()

        // A key with no dot is used whole as the emoji, because substringAfter returns the full
        // string when the delimiter is missing.
        reactions1?.forEach { reactionMap ->
            val newReaction = reactionMap.key.substringAfter(".")
            // Only emojis that have no group yet get a new one, so keys already merged by
            // updateReaction are not added twice. The new group counts the user's single reaction
            // and is marked as theirs.
            if (updatedReactions.none { it?.emoji == newReaction }) {
                reactions.add(
                    EmojiReaction(
                        emoji = newReaction,
                        count = 1,
                        commentId = commentId,
                        commentClientId = "",
                        reactions = reactionMap.value,
                        isMine = true,
                    ),
                )
            }
        }
        return reactions
    }

    private fun updateReaction(
        commentReaction: EmojiReaction,
        resource: Resource<UpdateCommentReactionsResp>,
    ): EmojiReaction? {
        // Below, a key in the response means the current user reacts with that emoji. A
        // non-Success resource yields null, which counts as no reactions.
        val filteredReactions = (resource as? Resource.Success)?.data?.reactions

        // Response keys carry the emoji after the first dot
        if (commentReaction.isMine) {
            val myreaction = filteredReactions?.keys?.find { key -> key.substringAfter(".") == commentReaction.emoji }
            // If the user's own emoji is absent from the response, the reaction was taken back. A
            // group holding only that reaction disappears; otherwise the count drops by one and
            // the user's entries are removed by createdById, or all kept when authUserId is null.
            if (myreaction == null) {
                if (commentReaction.count == 1) {
                    return null
                } else {
                    return commentReaction.copy(
                        count = commentReaction.count - 1,
                        isMine = false,
                        reactions =
                            commentReaction.reactions.filter { reactionDto ->
                                if (model.authUserId != null) {
                                    reactionDto.createdById != model.authUserId
                                } else {
                                    true
                                }
                            },
                    )
                }
            } else {
                return commentReaction
            }
        } else {
            // If another user's group is named in the response, the current user has joined it.
            // The count rises by one and the first reaction of the response list is appended, so
            // that list must not be empty, because first() throws otherwise.
            val otherUsersReaction =
                filteredReactions?.entries?.find { entry -> entry.key.substringAfter(".") == commentReaction.emoji }?.value
            if (otherUsersReaction == null) {
                return commentReaction
            } else {
                return commentReaction.copy(
                    count = commentReaction.count + 1,
                    isMine = true,
                    reactions = commentReaction.reactions + otherUsersReaction.first(),
                )
            }
        }
    }
}
