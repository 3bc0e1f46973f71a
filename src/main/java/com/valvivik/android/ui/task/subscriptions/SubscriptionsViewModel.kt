/*
 * Drives a screen for editing the subscribers of one board item: which users and teams are
 * subscribed, and which subscribed users are owners. On creation it combines eight repository
 * flows. Once the required resources all succeed, it works out whether the current user owns the
 * board and which entity names to use, then builds the user and team rows in initializeItems.
 * Edits go through checkAuthorization and change the working lists userItems and teamItems. The
 * lists are compared with the initial snapshots to set selectionsEdited, restored from them by
 * discard, and turned into Subscription objects by saveChanges.
 */
package com.valvivik.android.ui.task.subscriptions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.subscription.ItemSubscription
import com.valvivik.android.data.model.subscription.ItemSubscriptionItem
import com.valvivik.android.data.model.subscription.SubscribersActions
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase

class SubscriptionsViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    private val userRepository: UsersRepository,
    private val workspaceRepository: WorkspaceRepository,
    private val savedStateHandle: SavedStateHandle,
    private val preferences: Preferences,
) : BaseViewModel() {
    /**
     * The three ids are read with !!, so construction fails if any is missing from the saved
     * state; reading as Number and calling toLong accepts both Int and Long arguments. spaceId is
     * a var because the loaded board can report a different space, which then replaces it.
     */
    private var spaceId: Long = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId: Long = savedStateHandle.get<Number>("boardId")!!.toLong()
    private val itemId: Long = savedStateHandle.get<Number>("itemId")!!.toLong()

    /**
     * Working copy of every user row, edited in place by updateSelections, updateOwnership and
     * discard; the public flow only ever receives a filtered copy, and null in the flow means rows
     * are not built yet.
     */
    private val userItems = mutableListOf<ItemSubscriptionItem.User>()
    private val _userItemsFlow =
        MutableStateFlow<List<ItemSubscriptionItem.User>?>(null)
    val userItemsFlow = _userItemsFlow.asStateFlow()

    /**
     * Snapshot of the rows as first built; it is the baseline for selectionsEdited, the source for
     * discard, and tells checkAuthorization who was subscribed before this editing session.
     */
    private var initialUsersList: List<ItemSubscriptionItem.User>? = null

    private val teamItems = mutableListOf<ItemSubscriptionItem.Team>()
    private val _teamItemsFlow =
        MutableStateFlow<List<ItemSubscriptionItem.Team>?>(null)
    val teamItemsFlow = _teamItemsFlow.asStateFlow()

    /**
     * Same role as initialUsersList, for team rows.
     */
    private var initialTeamsList: List<ItemSubscriptionItem.Team>? = null

    private val _stateFlow = MutableStateFlow(SubscriptionsFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * Carries the feedback for the latest edit attempt, either a confirmation or the reason it was
     * refused; null clears it.
     */
    private val _subscriptionModificationMessageFlow =
        MutableStateFlow(SubscriptionModificationMessageState())
    val subscriptionModificationMessageFlow = _subscriptionModificationMessageFlow.asStateFlow()

    /**
     * entityName and childEntityName come from the board; isItem picks between them for ownership
     * messages and is true when the task has no parent.
     */
    private var entityName: String? = null
    private var childEntityName: String? = null
    private var isItem = true

    /**
     * True when the user's own board subscription, or else one of the user's teams, is marked
     * owner; several unsubscribe and ownership rules depend on it.
     */
    private var isCurrentUserBoardOwner = false
    private var subscriptions: List<Subscription>? = null
    /**
     * Taken from workspace info; when false, inactive users are hidden from the published user
     * list but stay in userItems.
     */
    private var showInactiveUsers: Boolean = false

    init {
        initSubscribers()
    }

    private fun initSubscribers() {
        // Loading is set before the flows are collected and cleared only when every required
        // resource has succeeded or one has failed.
        _stateFlow.update { currentState ->
            currentState.copy(isLoading = true)
        }
        viewModelScope.launch {
            boardRepository.getBoard(spaceId, boardId)
            // The getBoard call is awaited before the flows are gathered.
            val itemSubscriptions = itemRepository.getItemSubscriptionsFlow(spaceId, boardId, itemId)
            val allowedUsers = boardRepository.getAllowedUsers(spaceId, boardId)
            val allowedTeams = boardRepository.getAllowedTeams(spaceId, boardId)
            val boardSubscriptions = boardRepository.getBoardSubscriptions(spaceId, boardId)
            val authUser = userRepository.getAuthUserFlow()
            val board = boardRepository.getBoardFlow()
            val workspaceInfo = workspaceRepository.getWorkspaceInfoFlow()
            val task = itemRepository.getTaskFlow()
            // combine over more than five flows passes an array of the latest values, so the casts
            // below depend on this argument order; it emits nothing until every flow has emitted
            // once, then again on any new value.
            combine(
                itemSubscriptions,
                allowedUsers,
                allowedTeams,
                boardSubscriptions,
                authUser,
                board,
                workspaceInfo,
                task,
            ) {
                resources
                ->
                val subscriptionsResource = (resources[0] as ItemSubscription?)?.subscriptionsResource
                val usersResource = resources[1] as Resource<List<User>>
                val teamsResource = resources[2] as Resource<List<Team>>
                val boardSubscriptionsResource = resources[3] as Resource<List<Subscription>>
                val authUserResponse = resources[4] as Resource<UserWithTeams>
                val boardResponse = resources[5] as Resource<BoardExtendedResponse>
                val workspaceInfoResp = resources[6] as Resource<WorkspaceInfoResp>
                val taskResp = resources[7] as Resource<TaskItem>

                // If none of these seven is an error yet (for example, still loading), no branch
                // matches and the screen stays in loading state.
                if (
                    subscriptionsResource is Resource.Success &&
                    usersResource is Resource.Success &&
                    teamsResource is Resource.Success &&
                    boardSubscriptionsResource is Resource.Success &&
                    authUserResponse is Resource.Success &&
                    boardResponse is Resource.Success &&
                    workspaceInfoResp is Resource.Success
                ) {
                    _stateFlow.update { oldState -> oldState.copy(isLoading = false) }
                    // Success with missing data from any source is shown as a general error
                    // instead of partial rows.
                    if (
                        usersResource.data == null ||
                        teamsResource.data == null ||
                        subscriptionsResource.data == null ||
                        boardResponse.data == null ||
                        workspaceInfoResp.data == null ||
                        taskResp.data == null
                    ) {
                        _stateFlow.update { currentState ->
                            currentState.copy(
                                isLoading = false,
                                errorType = ErrorType.ErrorGeneral(),
                            )
                        }
                    } else {
                        // A direct subscription of the user takes precedence over one through a team
                        val boardOwner = boardSubscriptionsResource.data
                            ?.find { !it.team && it.id == authUserResponse.data?.user?.id }
                            ?: boardSubscriptionsResource.data
                                ?.find {
                                    // Team match: a team subscription counts when its id is one of
                                    // the user's team memberships. For example, with user 7 in
                                    // team 3 and board subscriptions [{id 3, team, owner}], no
                                    // direct entry matches, team 3 does, and the user counts as
                                    // board owner.
                                    it.team && authUserResponse.data?.teamMemberships?.any { id -> id == it.id } ?: false
                                }
                        // A direct entry with owner false wins over an owner team entry, because
                        // the team search only runs when no direct entry is found.
                        isCurrentUserBoardOwner = boardOwner != null && boardOwner.owner

                        entityName = boardResponse.data!!.entityName
                        childEntityName = boardResponse.data!!.childEntityName
                        isItem = taskResp.data!!.parentId == null
                        showInactiveUsers = workspaceInfoResp.data!!.showInactiveUsers ?: false

                        val subscriptionsData = subscriptionsResource.data!!
                        // Only ACTIVE and PENDING users are kept here; subscribed users outside
                        // these statuses are added back in initializeItems.
                        val usersData = usersResource.data!!.filter {
                            it.status in listOf(
                                UserStatus.ACTIVE,
                                UserStatus.PENDING,
                            )
                        }.map { user ->
                            val currentUser = UsersHolder.me?.user

                            // The current user's object from UsersHolder replaces the copy in the
                            // list.
                            if (currentUser != null && currentUser.id == user.id) {
                                currentUser
                            } else {
                                user
                            }
                        }.sortedByDescending { user ->
                            UsersHolder.me?.user?.let { it.id == user.id } ?: false
                        }
                        val teamsData = teamsResource.data!!

                        // initializeItems builds the rows in a new coroutine, so the row flows
                        // update after this block returns.
                        initializeItems(subscriptionsData, usersData, teamsData)
                        subscriptions = subscriptionsData
                        val newSpaceId = boardResponse.data!!.spaceId
                        // The saved state is updated too, so a recreated instance and later
                        // saveChanges calls use the board's real space.
                        if (newSpaceId != spaceId) {
                            spaceId = newSpaceId
                            savedStateHandle["spaceId"] = newSpaceId
                        }
                    }
                } else if (subscriptionsResource is Resource.Error) {
                    subscriptions = null
                    _stateFlow.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            errorType = subscriptionsResource.errorType,
                        )
                    }
                } else if (usersResource is Resource.Error) {
                    _stateFlow.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            errorType = usersResource.errorType,
                        )
                    }
                } else if (teamsResource is Resource.Error) {
                    _stateFlow.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            errorType = teamsResource.errorType,
                        )
                    }
                } else if (boardResponse is Resource.Error) {
                    _stateFlow.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            errorType = boardResponse.errorType,
                        )
                    }
                } else if (boardSubscriptionsResource is Resource.Error) {
                    _stateFlow.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            errorType = boardSubscriptionsResource.errorType,
                        )
                    }
                } else if (workspaceInfoResp is Resource.Error) {
                    _stateFlow.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            errorType = workspaceInfoResp.errorType,
                        )
                    }
                }
            }.launchIn(this@launch)
        }
    }

    /**
     * Cached user type of the current user, parsed from the access token on first use in
     * checkAuthorization.
     */
    private var currentUserUserType: UserType? = null

    private fun initializeItems(
        subscriptions: List<Subscription>,
        users: List<User>,
        teams: List<Team>,
    ) {
        // Row building runs on the Default dispatcher and replaces both working lists and both
        // snapshots when it finishes.
        viewModelScope.launch(Dispatchers.Default) {
            val owners = subscriptions.filter { it.owner }

            // Users subscribed directly but missing from the filtered user list (for example,
            // inactive ones) are looked up in UsersHolder.users. Unknown ids yield null and
            // deleted users fail takeIf, so mapNotNull drops both.
            val inactiveUsers = subscriptions.filter {
                !it.team && !users.any { user -> user.id == it.id }
            }.mapNotNull { userS ->
                UsersHolder.users?.find { it.id == userS.id }.takeIf { it?.deleted != true }
            }
            val allowedUsers = users + inactiveUsers
            // The first half holds users with a direct user subscription; a team subscription with
            // the same id does not count.
            val (usersWithPermission, usersWithoutPermission) = allowedUsers
                .partition { user ->
                    subscriptions.any { it.id == user.id && !it.team }
                }

            // Subscribed rows get isOwner from the owner subscriptions. For example, subscriptions
            // [{5, owner}, {8}] give user 5 an owner row and user 8 a plain subscriber row.
            val userItems = usersWithPermission.map { user ->
                ItemSubscriptionItem.User(
                    id = user.id,
                    name = user.name,
                    photoUrls = user.photoUrls,
                    color = user.photoBackgroundColor,
                    isSubscriber = true,
                    isOwner = owners.any { owner -> owner.id == user.id },
                    status = user.status,
                )
            }
            // Unsubscribed users are never owners, so their rows start with both flags false.
            val usersWithoutAccess = usersWithoutPermission.map { user ->
                ItemSubscriptionItem.User(
                    id = user.id,
                    name = user.name,
                    photoUrls = user.photoUrls,
                    color = user.photoBackgroundColor,
                    isSubscriber = false,
                    isOwner = false,
                    status = user.status,
                )
            }
            // Teams are split the same way, matching only subscriptions flagged as team.
            val (usersWithoutPermissionSubscribed, usersWithoutPermissionNotSubscribed) = teams.partition { team ->
                subscriptions.any { it.id == team.id && it.team }
            }
            val teamItems = usersWithoutPermissionSubscribed.map { team ->
                ItemSubscriptionItem.Team(
                    id = team.id,
                    title = team.title,
                    iconUrls = team.iconUrls,
                    color = team.color,
                    isSubscriber = true,
                )
            }

            val teamItemsWithoutAccess = usersWithoutPermissionNotSubscribed.map { team ->
                ItemSubscriptionItem.Team(
                    id = team.id,
                    title = team.title,
                    iconUrls = team.iconUrls,
                    color = team.color,
                    isSubscriber = false,
                )
            }
            // Snapshots are made with copy() before the working lists are filled, so the baseline
            // holds its own row objects.
            initialUsersList = (userItems + usersWithoutAccess).map { it.copy() }
            initialTeamsList = (teamItems + teamItemsWithoutAccess).map { it.copy() }
            this@SubscriptionsViewModel.userItems.clear()
            this@SubscriptionsViewModel.userItems.addAll(userItems + usersWithoutAccess)
            // The user list is published through the current search query and the inactive-user
            // setting; teams are filtered by title only.
            _userItemsFlow.value =
                filterByQueryAndUserActivity(this@SubscriptionsViewModel.userItems.toList())

            this@SubscriptionsViewModel.teamItems.clear()
            this@SubscriptionsViewModel.teamItems.addAll(teamItems + teamItemsWithoutAccess)
            _teamItemsFlow.value = this@SubscriptionsViewModel.teamItems.toList().filter {
                it.title.searchIgnoringDiacriticsAndCase(_stateFlow.value.searchQuery)
            }
        }
    }

    /**
     * Finds the row, asks checkAuthorization whether the subscribe or unsubscribe is allowed,
     * publishes its message, applies the change only if allowed, then recomputes selectionsEdited
     * and republishes the filtered list.
     */
    fun updateSelections(itemId: Long, isSelected: Boolean, isTeam: Boolean) {
        val item = if (!isTeam) {
            userItems.find { it.id == itemId }
        } else {
            teamItems.find { it.id == itemId }
        }

        if (item != null) {
            val (validAction, errorMessageResId) = checkAuthorization(
                item = item,
                action = if (isSelected) SubscribersActions.Subscribe else SubscribersActions.Unsubscribe,
            )
            // The message is always replaced, so a silent allowed action clears any earlier
            // message.
            _subscriptionModificationMessageFlow.update {
                SubscriptionModificationMessageState(errorMessageResId)
            }
            if (item is ItemSubscriptionItem.User) {
                _userItemsFlow.update { currentList ->
                    if (validAction) {
                        val index = userItems.indexOfFirst { it.id == item.id }
                        // Rows are replaced by copies rather than changed, so the snapshot rows
                        // are unaffected; unsubscribing also clears isOwner, so no owner flag
                        // stays on a non-subscriber.
                        userItems[index] = item.copy(
                            isSubscriber = isSelected,
                            isOwner = if (!isSelected) false else item.isOwner,
                        )
                    }
                    // Both lists are compared with their snapshots, so undoing an edit brings
                    // selectionsEdited back to false. For example, unsubscribing and then
                    // resubscribing a non-owner gives a row equal to the original.
                    _stateFlow.value = _stateFlow.value.copy(
                        selectionsEdited = initialUsersList != userItems || initialTeamsList != teamItems,
                    )
                    filterByQueryAndUserActivity(userItems)
                }
            } else if (item is ItemSubscriptionItem.Team) {
                // Team rows only toggle isSubscriber; teams never carry ownership.
                _teamItemsFlow.update { currentTeamList ->
                    if (validAction) {
                        val index = teamItems.indexOfFirst { it.id == item.id }
                        teamItems[index] = item.copy(isSubscriber = isSelected)
                    }
                    _stateFlow.value = _stateFlow.value.copy(
                        selectionsEdited = initialTeamsList != teamItems || initialUsersList != userItems,
                    )
                    teamItems.filter {
                        it.title.searchIgnoringDiacriticsAndCase(_stateFlow.value.searchQuery)
                    }
                }
            }
        }
    }

    /**
     * Toggles ownership of a user row. The new value decides whether the MakeOwner or RemoveOwner
     * rules apply. The same checks, message and selectionsEdited steps follow as in
     * updateSelections.
     */
    fun updateOwnership(itemId: Long) {
        val item = userItems.find { it.id == itemId }
        if (item != null) {
            val newIsOwner = !item.isOwner
            val (validAction, updateMessageResId) = checkAuthorization(
                item = item,
                action = if (newIsOwner) SubscribersActions.MakeOwner else SubscribersActions.RemoveOwner,
            )
            _subscriptionModificationMessageFlow.update {
                SubscriptionModificationMessageState(updateMessageResId)
            }
            _userItemsFlow.update { currentList ->
                if (validAction) {
                    val index = userItems.indexOfFirst { it.id == item.id }
                    userItems[index] = item.copy(
                        isOwner = newIsOwner,
                    )
                }
                _stateFlow.value = _stateFlow.value.copy(
                    selectionsEdited = initialUsersList != userItems || initialTeamsList != teamItems,
                )
                filterByQueryAndUserActivity(userItems)
            }
        }
    }

    /**
     * Returns whether the action may be applied plus a message to show, which may be null. Rules
     * are tried in order and the first match decides, so the self-service rules override the
     * viewer restriction and the fallback refuses anything not matched.
     */
    private fun checkAuthorization(
        item: ItemSubscriptionItem,
        action: SubscribersActions,
    ): Pair<Boolean, UIText?> {
        val currentUser = UsersHolder.me?.user
        // The token is decoded only while the cached type is null; a missing token or an unknown
        // type name leaves it null, so decoding is tried again on the next call.
        if (currentUserUserType == null) {
            val userType = preferences.accessToken?.let { token -> JWTUtils.decode(token)?.userType }
            currentUserUserType = UserType.entries.firstOrNull {
                it.name == userType
            }
        }

        // The current user may always subscribe or unsubscribe themselves, even as a viewer.
        if (action == SubscribersActions.Subscribe &&
            item is ItemSubscriptionItem.User &&
            currentUser != null &&
            item.id == currentUser.id
        ) {
            return Pair(true, null)
        }
        if (action == SubscribersActions.Unsubscribe &&
            item is ItemSubscriptionItem.User &&
            currentUser != null &&
            item.id == currentUser.id
        ) {
            return Pair(true, null)
        }
        // Apart from the self rules above, viewers cannot change anything.
        if (currentUserUserType == UserType.VIEWER) {
            return Pair(
                false,
                UIText.StringResource(
                    R.string.subscribers_error_action_not_allowed_for_viewers,
                ),
            )
        }
        // Anyone who is not a viewer may subscribe any user or team.
        if (action == SubscribersActions.Subscribe) {
            return Pair(true, null)
        }
        // Unsubscribing a user who was not subscribed in the snapshot only undoes an edit from
        // this session, so it needs no ownership. A null snapshot makes the comparison false and
        // the check falls through.
        if (action == SubscribersActions.Unsubscribe &&
            item is ItemSubscriptionItem.User &&
            initialUsersList?.filter { it.isSubscriber }?.none { it.id == item.id } == true
        ) {
            return Pair(true, null)
        }
        if (action == SubscribersActions.Unsubscribe &&
            item is ItemSubscriptionItem.Team &&
            initialTeamsList?.filter { it.isSubscriber }?.none { it.id == item.id } == true
        ) {
            return Pair(true, null)
        }

        // What reaches here is an unsubscribe of someone subscribed before editing, which only
        // board owners may do.
        if (action == SubscribersActions.Unsubscribe) {
            return if (!isCurrentUserBoardOwner) {
                Pair(
                    false,
                    UIText.StringResource(R.string.subscribers_error_action_allowed_for_board_owners_only),
                )
            } else {
                Pair(true, null)
            }
        }
        // MakeOwner needs a board owner, a subscribed row and a row not already marked owner.
        // Inactive users and viewers are refused unless the saved subscriptions already list them
        // as owner.
        if (action == SubscribersActions.MakeOwner && item is ItemSubscriptionItem.User) {
            return if (!isCurrentUserBoardOwner) {
                Pair(
                    false,
                    UIText.StringResource(R.string.subscribers_error_action_allowed_for_board_owners_only),
                )
            } else if (!item.isSubscriber) {
                Pair(
                    false,
                    UIText.StringResource(R.string.subscriber_error_can_not_manage_ownership_for_unsubscribed_user),
                )
            } else if (item.isOwner) {
                // isItem picks entityName for a top-level item and childEntityName for a child;
                // without a name, the generic item message is used.
                val entityNameOrItem = if (isItem) entityName else childEntityName
                Pair(
                    false,
                    if (entityNameOrItem != null) {
                        UIText.StringResource(
                            R.string.subscribers_error_already_the_entity_owner,
                            item.name,
                            entityNameOrItem,
                        )
                    } else {
                        UIText.StringResource(
                            R.string.subscribers_error_already_the_item_owner,
                            item.name,
                        )
                    },
                )
            } else if (UsersHolder.users?.find { it.id == item.id }?.status == UserStatus.INACTIVE &&
                subscriptions?.find { it.id == item.id }?.owner != true
            ) {
                Pair(
                    false,
                    UIText.StringResource(R.string.subscriber_error_can_not_set_ownership_for_inactive_user),
                )
            } else if (UsersHolder.users?.find { it.id == item.id }?.type == UserType.VIEWER &&
                subscriptions?.find { it.id == item.id }?.owner != true
            ) {
                Pair(
                    false,
                    UIText.StringResource(
                        R.string.subscriber_error_can_not_set_ownership_for_viewer,
                        item.name,
                    ),
                )
            } else {
                // A permitted change returns true together with a confirmation that names the user
                // and entity.
                val entityNameOrItem = if (isItem) entityName else childEntityName
                Pair(
                    true,
                    if (entityNameOrItem != null) {
                        UIText.StringResource(
                            R.string.subscribers_is_entity_owner,
                            item.name,
                            entityNameOrItem,
                        )
                    } else {
                        UIText.StringResource(R.string.subscribers_is_item_owner, item.name)
                    },
                )
            }
        }
        // RemoveOwner follows the same board-owner and subscribed checks.
        if (action == SubscribersActions.RemoveOwner && item is ItemSubscriptionItem.User) {
            return if (!isCurrentUserBoardOwner) {
                Pair(
                    false,
                    UIText.StringResource(R.string.subscribers_error_action_allowed_for_board_owners_only),
                )
            } else if (!item.isSubscriber) {
                Pair(
                    false,
                    UIText.StringResource(R.string.subscriber_error_can_not_manage_ownership_for_unsubscribed_user),
                )
            } else if (!item.isOwner) {
                // A row that is not an owner cannot lose ownership; this is refused with no
                // message.
                Pair(false, null)
            } else {
                val entityNameOrItem = if (isItem) entityName else childEntityName
                Pair(
                    true,
                    if (entityNameOrItem != null) {
                        UIText.StringResource(
                            R.string.subscribers_no_longer_entity_owner,
                            item.name,
                            entityNameOrItem,
                        )
                    } else {
                        UIText.StringResource(R.string.subscribers_no_longer_item_owner, item.name)
                    },
                )
            }
        }

        // Anything not matched above, such as an ownership action on a team row, is refused.
        return Pair(
            false,
            UIText.StringResource(R.string.subscribers_error_action_not_allowed),
        )
    }

    /**
     * Restores both working lists from fresh copies of the snapshots, clears selectionsEdited and
     * republishes the lists through the current filters; a null snapshot gives an empty list.
     */
    fun discard() {
        _stateFlow.update { currentState ->
            currentState.copy(isLoading = false, selectionsEdited = false)
        }
        _userItemsFlow.update {
            userItems.clear()
            userItems.addAll(initialUsersList?.map { item -> item.copy() } ?: emptyList())
            filterByQueryAndUserActivity(userItems)
        }

        _teamItemsFlow.update {
            teamItems.clear()
            teamItems.addAll(initialTeamsList?.map { item -> item.copy() } ?: emptyList())
            teamItems.filter {
                it.title.searchIgnoringDiacriticsAndCase(_stateFlow.value.searchQuery)
            }
        }
    }

    /**
     * The payload is built from the full working lists, so rows hidden by search or the inactive
     * filter are still saved. Teams are always sent with owner false, and the call suspends until
     * the save flow completes.
     */
    suspend fun saveChanges() {
        _stateFlow.value = _stateFlow.value.copy(isLoading = true)
        val selectedSubscriptions = userItems.filter { it.isSubscriber }.map {
            Subscription(
                id = it.id,
                team = false,
                owner = it.isOwner,
            )
        } + teamItems.filter { it.isSubscriber }.map {
            Subscription(
                id = it.id,
                team = true,
                owner = false,
            )
        }

        // savedChanges is set only on success; an error keeps the edits in place so the user can
        // retry.
        itemRepository.saveItemSubscriptions(
            spaceId = spaceId,
            boardId = boardId,
            itemId = itemId,
            subscriptionList = selectedSubscriptions,
        ).collect { resource ->
            if (resource is Resource.Error) {
                _stateFlow.update { currentState ->
                    currentState.copy(isLoading = false, errorType = resource.errorType)
                }
            } else if (resource is Resource.Loading) {
                _stateFlow.update { oldState -> oldState.copy(isLoading = true) }
            } else if (resource is Resource.Success) {
                _stateFlow.update { oldState ->
                    oldState.copy(isLoading = false, savedChanges = true, errorType = null)
                }
            }
        }
    }

    /**
     * The query is stored first, because filterByQueryAndUserActivity reads it from the state
     * rather than from the argument.
     */
    fun applySearchQuery(query: String) {
        _stateFlow.update { oldState -> oldState.copy(searchQuery = query) }
        _userItemsFlow.update {
            filterByQueryAndUserActivity(userItems)
        }
        _teamItemsFlow.update {
            teamItems.filter {
                it.title.searchIgnoringDiacriticsAndCase(query)
            }
        }
    }

    /**
     * Clears the shown error while keeping the rest of the state, such as the edits and the query.
     */
    fun resetErrorState() {
        _stateFlow.update { currentState ->
            currentState.copy(errorType = null)
        }
    }

    /**
     * Clears the feedback message after it has been shown.
     */
    fun resetModificationMessageState() {
        _subscriptionModificationMessageFlow.update {
            it.copy(message = null)
        }
    }

    /**
     * Keeps rows whose name matches the current query, ignoring diacritics and case, then drops
     * inactive users unless showInactiveUsers is true.
     */
    private fun filterByQueryAndUserActivity(items: List<ItemSubscriptionItem.User>) =
        items.filter { it.name.searchIgnoringDiacriticsAndCase(_stateFlow.value.searchQuery) }
            .filter { showInactiveUsers || it.status != UserStatus.INACTIVE }
}
