/*
 * Applies the outcome of a comment reaction request to the replies screen state held by
 * CommentRepliesViewModel. As a FlowCollector it receives each Resource from the request flow, and
 * every emission rewrites viewModel._stateFlow through update, so the loading flag and error
 * follow the request. On success only the comment whose id equals commentId is rebuilt: its
 * existing reactions are reconciled with the response map by updateReaction, emojis new to the
 * comment are added, and the list is sorted by emoji.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.EmojiReaction
import com.valvivik.android.data.model.board.Reaction
import com.valvivik.android.data.model.comment.UpdateCommentReactionsResp
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CommentReactionsUpdater<T>(
    private val viewModel: CommentRepliesViewModel,
    private val commentId: Long,
) : FlowCollector<Resource<UpdateCommentReactionsResp>> {

    override suspend fun emit(resource: Resource<UpdateCommentReactionsResp>) {
        when (resource) {
            is Resource.Error -> {
                // An error clears the loading flag and records the error type; the comment list is
                // left untouched, so reactions shown before the request stay as they were.
                viewModel._stateFlow.update {
                    it.copy(
                        isLoading = false,
                        errorType = resource.errorType,
                    )
                }
            }
            is Resource.Loading -> {
                viewModel._stateFlow.update {
                    it.copy(
                        isLoading = true,
                    )
                }
            }
            is Resource.Success -> {
                viewModel._stateFlow.update {
                    it.copy(
                        isLoading = false,
                        comments = it.comments?.map { commentWithUsers ->
                            if (commentWithUsers.id == commentId) {
                                // A reaction can disappear here: updateReaction returns null when
                                // the user's removal would take the count from 1 to 0, and
                                // mapNotNull drops it.
                                val newReactions =
                                    commentWithUsers.reactions
                                        .mapNotNull { reaction ->
                                            updateReaction(resource, reaction)
                                        }
                                // Emojis in the response that the comment has no reaction for yet
                                val newReactionsFromReactionIds =
                                    resource.data?.reactions
                                        ?.entries
                                        ?.asSequence()
                                        ?.mapNotNull { (key, value) ->
                                            val emoji = key.substringAfter(".")
                                            // Response keys are compared by their text after the
                                            // first dot, so a key like "a.smile" matches an
                                            // existing "smile" reaction. A key without a dot is
                                            // compared whole. Emojis already on the comment are
                                            // skipped because updateReaction has already counted
                                            // them.
                                            if (newReactions.none { it.emoji == emoji }) {
                                                // A new emoji starts at count 1, marked as the
                                                // current user's, and keeps the response's full
                                                // Reaction list for that key.
                                                EmojiReaction(
                                                    emoji = emoji,
                                                    targetId = commentId,
                                                    emojiId = "",
                                                    count = 1,
                                                    isMine = true,
                                                    reactions = value,
                                                )
                                            } else {
                                                null
                                            }
                                        }?.toList().orEmpty()
                                commentWithUsers.copy(
                                    reactions = (newReactions + newReactionsFromReactionIds).sortedWith(compareBy { it.emoji }),
                                )
                            } else {
                                commentWithUsers
                            }
                        },
                    )
                }
            }
        }
    }

    // Removes the current user's reaction when the response no longer has it, adds it when the
    // response has it; returns null when the last reaction for the emoji is removed.
    private fun updateReaction(
        resource: Resource<UpdateCommentReactionsResp>,
        reaction: com.valvivik.android.data.model.board.EmojiReaction,
    ) = if (reaction.isMine &&
        (
            resource.data?.reactions.let { it.isNullOrEmpty() || !it.containsEmoji(reaction.emoji) }
        )
    ) {
        // Example: the user's own reaction with count 1 is removed outright. With count 3 it
        // becomes count 2 with isMine false.
        if (reaction.count == 1) {
            null
        } else {
            reaction.copy(
                count = reaction.count - 1,
                isMine = false,
                reactions =
                reaction.reactions.filter {
                    // Removes the current user's entries, matched on viewModel.authUserId, from
                    // the reaction's detail list.
                    it.createdById != viewModel.authUserId
                },
            )
        }
    } else if (
        resource.data?.reactions.let { !it.isNullOrEmpty() && it.containsEmoji(reaction.emoji) } &&
        !reaction.isMine
    ) {
        // Reached when the response lists the emoji but the comment had not marked it as mine. The
        // count goes up by one and the first Reaction under the matching key is appended. Both !!
        // rely on the containsEmoji check just above.
        reaction.copy(
            count = reaction.count + 1,
            isMine = true,
            reactions =
            reaction.reactions +
                resource.data!!.reactions.let { reactions ->
                    reactions[
                        reactions.keys
                            .first { it.substringAfter(".") == reaction.emoji },
                    ]!!.first()
                },
        )
    } else {
        // Left unchanged when ownership already agrees with the response: mine and present, or not
        // mine and absent.
        reaction
    }

    private fun Map<String, List<Reaction>>.containsEmoji(emoji: String): Boolean =
        keys.any { it.substringAfter(".") == emoji }
}
