/*
 * Builds mention suggestions for a rich-text editor from query tokens. One stream matches each
 * token against users and teams held in memory. The other matches it against the items of the
 * board supplied by the repository. Callers push tokens through the two provide methods, and
 * collectors of the public flows receive the matched results.
 */
package com.valvivik.android.ui.richtext_attribute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.linkedin.android.spyglass.suggestions.SuggestionsResult
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.mentions.Suggestion
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.repository.BoardRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import org.wordpress.aztec.mentions.getSuggestions

@HiltViewModel
class SuggestionsViewModel @Inject constructor(
    boardRepository: BoardRepository,
) : ViewModel() {

    /**
     * A replay of one with DROP_OLDEST keeps only the newest token, so emit never suspends and a
     * late collector still gets the latest query.
     */
    private val userQuery = MutableSharedFlow<QueryToken>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val teamsAndUsersSuggestions: Flow<SuggestionsResult> = userQuery
        .mapNotNull { queryToken ->
            val userSuggestions = UsersHolder.users?.let { users ->
                val usersNew =
                    users.filter { it.status in listOf(UserStatus.ACTIVE, UserStatus.PENDING) }
                        .map {
                            Suggestion.User(
                                it.id,
                                it.name,
                                it.photoBackgroundColor,
                                it.photoUrls,
                                it.status ?: UserStatus.ACTIVE
                            )
                        }
                usersNew
            } ?: emptyList()

            // Teams are not filtered by any field, and a null holder adds no teams.
            val teamSuggestions = TeamsHolder.teams?.map {
                Suggestion.Team(it.id, it.title, it.color, it.iconUrls)
            } ?: emptyList()

            // Users are placed before teams in the candidate list passed to the matcher.
            getSuggestions(queryToken, userSuggestions + teamSuggestions)
        }

    private val itemQuery = MutableSharedFlow<QueryToken>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * combine reruns matching when a new token arrives or the board changes, and emits nothing
     * until both flows have produced a value.
     */
    val itemsSuggestions: Flow<SuggestionsResult?> = itemQuery
        .mapNotNull { it }
        .combine(boardRepository.getBoardFlow()) { queryToken, board ->
            val suggestions =
                board.data?.items?.map { Suggestion.Item(it.id, it.title) } ?: emptyList()
            getSuggestions(queryToken, suggestions)
        }

    fun provideUsersAndTeamsSuggestions(queryToken: QueryToken) {
        // Emission is tied to the view model's scope.
        viewModelScope.launch {
            userQuery.emit(queryToken)
        }
    }

    fun provideItemsSuggestions(queryToken: QueryToken) {
        viewModelScope.launch {
            itemQuery.emit(queryToken)
        }
    }
}
