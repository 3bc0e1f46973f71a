/*
 * Builds, for one comment, the list of reaction keys with the users who left each one, and exposes
 * it as a read-only state flow. The init block combines the comments and users flows. When both
 * are successful, it rebuilds the list through createReactionsList and clears the loading flag in
 * a single update.
 */
package com.valvivik.android.ui.task.reactions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.repository.CommentsRepository
import com.valvivik.android.data.repository.UsersRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReactionsViewModel @Inject constructor(
    private val commentsRepository: CommentsRepository,
    private val userRepository: UsersRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * The value is read as Number and widened to Long, so any numeric type stored under the key
     * works. A missing key makes the !! throw when the view model is created.
     */
    private val commentId = savedStateHandle.get<Number>("commentId")!!.toLong()
    private val _stateFlow = MutableStateFlow(ReactionsFragmentState())
    val stateFlow: StateFlow<ReactionsFragmentState> = _stateFlow.asStateFlow()

    init {
        viewModelScope.launch {
            combine(
                commentsRepository.getAllComments(),
                userRepository.getAllUsersFlow()
            ) { comments, users ->
                if (comments is Resource.Success && users is Resource.Success) {
                    _stateFlow.update { storedState ->
                        storedState.copy(
                            isLoading = false,
                            reactions = createReactionsList(
                                comment = comments.data?.find { it.id == commentId },
                                users = users.data
                            )
                        )
                    }
                }
            }.launchIn(this)
        }
    }

    private fun createReactionsList(comment: Comment?, users: List<User>?): List<ReactionInfo> {
        // If there is no matching comment, or no users to resolve creators against, the result is
        // an empty list rather than null.
        if (comment == null || users.isNullOrEmpty()) return listOf()
        return comment.reactions?.map { (key, reactions) ->
            val reactionKey = key.substringAfter(".")
            // Reactions whose creator id matches no loaded user are dropped, so a key can end up
            // with an empty user list.
            val reactionUsers = reactions.mapNotNull { reaction -> users.find { it.id == reaction.createdById } }
            ReactionInfo(reactionKey, reactionUsers)
        } ?: listOf()
    }
}
