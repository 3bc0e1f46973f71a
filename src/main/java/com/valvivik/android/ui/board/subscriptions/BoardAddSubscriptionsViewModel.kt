/*
 * Builds the screen state for adding new subscribers to a board: it offers users and teams that
 * are not yet subscribed, tracks which ones are selected, and sends the full subscription list
 * back to the repository. On creation it combines the board's current subscriptions with all users
 * and all teams. It then keeps two layers of lists: the complete working lists (userItems,
 * teamItems) and search-filtered views published through StateFlows. The initial lists are
 * snapshots used to detect edits and to restore them on discard. Loading, error, edited and saved
 * flags travel together in one state object.
 */
package com.valvivik.android.ui.board.subscriptions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.person.PersonAttributeItem
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.BoardSubscriptionsRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.utils.UIText
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BoardAddSubscriptionsViewModel @Inject constructor(
    private val membersManagementRepository: BoardSubscriptionsRepository,
    private val boardRepository: BoardRepository,
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    internal val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Both ids must be present in the saved state, because the !! throws when the ViewModel is
     * built if either is missing. workspaceId can change later when the board reports a different
     * space.
     */
    internal var workspaceId = savedStateHandle.get<Long>("workspaceId")!!.toLong()
    private val boardId = savedStateHandle.get<Long>("boardId")!!.toLong()

    /**
     * Complete working list including selections, unaffected by the search query. The flow below
     * carries only the filtered view and stays null until the first successful load.
     */
    internal var userItems: List<PersonAttributeItem.User> = emptyList()
    private val _userItemsFlow = MutableStateFlow<List<PersonAttributeItem.User>?>(null)
    val userItemsFlow: StateFlow<List<PersonAttributeItem.User>?> = _userItemsFlow.asStateFlow()

    internal var teamItems: List<PersonAttributeItem.Team> = emptyList()
    private val _teamItemsFlow = MutableStateFlow<List<PersonAttributeItem.Team>?>(null)
    val teamItemsFlow: StateFlow<List<PersonAttributeItem.Team>?> = _teamItemsFlow.asStateFlow()

    private val _stateFlow = MutableStateFlow<BoardAddSubscriptionsFragmentState>(
        BoardAddSubscriptionsFragmentState()
    )
    val stateFlow: StateFlow<BoardAddSubscriptionsFragmentState> = _stateFlow.asStateFlow()

    /**
     * Existing subscriptions from the last successful load. saveChanges resends them unchanged,
     * ahead of the new entries.
     */
    internal var subscriptions: List<Subscription> = emptyList()
    /**
     * Snapshots of the addable items as first built from each load, compared against the working
     * lists to compute selectionsEdited.
     */
    internal var initialTeamsList: List<PersonAttributeItem.Team>? = null
    internal var initialUsersList: List<PersonAttributeItem.User>? = null

    init {
        initItems()
    }

    private fun initItems() {
        _stateFlow.update { it.copy(isLoading = true) }

        viewModelScope.launch {
            // Recomputes whenever any of the three flows emits. Lists are rebuilt only when all
            // three are Success at the same moment.
            combine(
                boardRepository
                    .getBoardSubscriptions(
                        spaceId = workspaceId,
                        boardId = boardId
                    ),
                usersRepository.getAllUsersFlow(),
                teamsRepository.getAllTeamsFlow(),
            ) { memberships, allUsers, allTeams ->

                if (memberships is Resource.Success && allUsers is Resource.Success && allTeams is Resource.Success) {
                    // If any payload is null, the lists are left as they were, but the state below
                    // still clears isLoading.
                    memberships.data?.let { subscriptionsList ->
                        allUsers.data?.let { users ->
                            allTeams.data?.let { teams ->
                                subscriptions = subscriptionsList
                                // Only users and teams that are not subscribed yet can be added
                                val existingSubscriptionUserItems = users.filter { user ->
                                    listOf(UserStatus.ACTIVE, UserStatus.PENDING).contains(user.status) && !subscriptionsList.any { it.team.not() && it.id == user.id }
                                }
                                // Users are matched only against non-team subscriptions and teams
                                // only against team subscriptions. A user and a team sharing an id
                                // therefore do not hide each other.
                                val existingSubscriptionTeamItems = teams.filter { team ->
                                    !subscriptionsList.any { it.team && it.id == team.id }
                                }

                                // Only ACTIVE and PENDING users pass the filter above, so in
                                // practice only pending users get a status label here.
                                initialUsersList = existingSubscriptionUserItems.map { user ->
                                    val status = if (listOf(UserStatus.INACTIVE, UserStatus.PENDING).contains(user.status)) {
                                        UIText.StringResource(user.status.getUserStatusStringRes())
                                    } else null
                                    PersonAttributeItem.User(
                                        id = user.id,
                                        name = user.name,
                                        photoUrls = user.photoUrls,
                                        color = user.photoBackgroundColor,
                                        userStatus = user.status,
                                        userStatusText = status
                                    )
                                }
                                initialTeamsList = existingSubscriptionTeamItems.map { team ->
                                    PersonAttributeItem.Team(
                                        id = team.id,
                                        title = team.title,
                                        iconUrls = team.iconUrls,
                                        color = team.color,
                                    )
                                }
                                // Carries selections over from the previous emission by id. For
                                // example, if user 5 was selected and a flow re-emits with user 5
                                // still unsubscribed, it stays selected. If user 5 has become
                                // subscribed in the meantime, it drops out.
                                userItems = initialUsersList?.map {
                                    val selected =
                                        userItems.any { userItem -> userItem.id == it.id && userItem.isSelected }
                                    it.copy(isSelected = selected)
                                } ?: emptyList()

                                // Reapplies the current search query so a reload does not undo an
                                // active filter. Matching is a case-insensitive substring test.
                                _userItemsFlow.update {
                                    userItems.toList().filter {
                                        it.name.contains(
                                            _stateFlow.value.searchQuery,
                                            true
                                        )
                                    }
                                }

                                teamItems = initialTeamsList?.map {
                                    val selected =
                                        teamItems.any { teamItem -> teamItem.id == it.id && teamItem.isSelected }
                                    it.copy(isSelected = selected)
                                } ?: emptyList()

                                _teamItemsFlow.update {
                                    teamItems.toList().filter {
                                        it.title.contains(
                                            _stateFlow.value.searchQuery,
                                            true
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Search is offered only when there is at least one user or team to add.
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            searchEnabled = userItems.isNotEmpty() || teamItems.isNotEmpty()
                        )
                    }
                } else if (memberships is Resource.Error) {
                    // Errors are checked in a fixed order: subscriptions, then users, then teams.
                    // Only the first one found is reported. If a source is still loading and none
                    // has failed, no branch runs and isLoading stays true.
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = memberships.errorType
                        )
                    }
                } else if (allUsers is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = allUsers.errorType
                        )
                    }
                } else if (allTeams is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = allTeams.errorType
                        )
                    }
                }
            }
                .launchIn(this)

            // Keeps workspaceId in step with the board's space and writes it to the saved state so
            // a recreated ViewModel reads the new value. The subscriptions query above has already
            // captured the old id at launch. The new value only affects saveChanges.
            boardRepository.boardFlow.onEach {
                if (it is Resource.Success) {
                    it.data?.let { board ->
                        if (board.spaceId != workspaceId) {
                            workspaceId = board.spaceId
                            savedStateHandle["workspaceId"] = workspaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Replaces the entry with the same id by the passed item carrying the new flag. The list is
     * kept in full, while only the search-filtered view is emitted. An item hidden by the search
     * keeps its selection.
     */
    fun updateSelections(item: PersonAttributeItem, isSelected: Boolean) {
        if (item is PersonAttributeItem.User) {
            _userItemsFlow.update {
                userItems = userItems.map {
                    if (it.id == item.id) {
                        item.copy(isSelected = isSelected)
                    } else {
                        it
                    }
                }
                // Whole-list equality drives this flag. Putting every item back to its initial
                // state makes the lists equal again, so the flag returns to false. For example,
                // selecting and then deselecting the same team ends with false.
                _stateFlow.value = _stateFlow.value.copy(
                    selectionsEdited = initialUsersList != userItems || initialTeamsList != teamItems
                )
                userItems.filter { it.name.contains(_stateFlow.value.searchQuery, true) }
            }
        } else if (item is PersonAttributeItem.Team) {
            _teamItemsFlow.update {
                teamItems = teamItems.map {
                    if (it.id == item.id) {
                        item.copy(isSelected = isSelected)
                    } else {
                        it
                    }
                }
                _stateFlow.value = _stateFlow.value.copy(
                    selectionsEdited = initialTeamsList != teamItems || initialUsersList != userItems
                )
                teamItems.filter { it.title.contains(_stateFlow.value.searchQuery, true) }
            }
        }
    }

    /**
     * Rebuilds the working lists from the snapshots and re-filters them by the current query.
     * Selections made since the last load are lost.
     */
    fun discard() {
        _stateFlow.update {
            it.copy(
                selectionsEdited = false,
                isLoading = false
            )
        }
        _userItemsFlow.update {
            userItems = initialUsersList?.map { it.copy() } ?: emptyList()
            userItems
                .filter { it.name.contains(_stateFlow.value.searchQuery, true) }
        }

        _teamItemsFlow.update {
            teamItems = initialTeamsList?.map { it.copy() } ?: emptyList()
            teamItems
                .filter { it.title.contains(_stateFlow.value.searchQuery, true) }
        }
    }

    /**
     * Sends existing subscriptions plus every selected user (team = false) and selected team (team
     * = true), all with owner = false. A selection hidden by the search is still included. This
     * suspends until the repository flow completes, and each emission updates the state.
     */
    suspend fun saveChanges() {
        membersManagementRepository.updateBoardSubscriptions(
            spaceId = workspaceId,
            boardId = boardId,
            subscriptions = subscriptions + userItems.filter { item ->
                item.isSelected
            }.map { item ->
                Subscription(
                    id = item.id,
                    team = false,
                    owner = false,
                )
            } + teamItems.filter { item ->
                item.isSelected
            }.map { item ->
                Subscription(
                    id = item.id,
                    team = true,
                    owner = false,
                )
            })
            .collect { resource ->
                when (resource) {
                    is Resource.Error -> {
                        _stateFlow.update {
                            it.copy(
                                isLoading = false,
                                errorType = resource.errorType,
                            )
                        }
                    }

                    is Resource.Loading -> {
                        _stateFlow.update { it.copy(isLoading = true) }
                    }

                    is Resource.Success -> {
                        // Clears any earlier error so the state reflects only the successful save.
                        _stateFlow.update {
                            it.copy(
                                isLoading = false,
                                savedChanges = true,
                                errorType = null
                            )
                        }
                    }
                }
            }
    }

    /**
     * The query is stored first so that later reloads, selections and discards filter with it. An
     * empty query matches every item.
     */
    fun applySearchQuery(query: String) {
        _stateFlow.update {
            it.copy(searchQuery = query)
        }
        _userItemsFlow.update { userItems.filter { it.name.contains(query, true) } }
        _teamItemsFlow.update { teamItems.filter { it.title.contains(query, true) } }
    }

    /**
     * Clears only the error. Loading, selection and saved flags are left as they are.
     */
    fun resetErrorState() {
        _stateFlow.update {
            it.copy(
                errorType = null
            )
        }
    }
}
