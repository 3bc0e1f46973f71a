/*
 * Builds and maintains the member list for one board's subscription screen, and runs the ownership
 * and unsubscribe actions started from that screen. At construction it combines the board's
 * subscriptions, all users, all teams, the signed-in user and the board into one list of
 * BoardSubscriptionItem rows, with per-row permission flags, and publishes it with permission
 * flags in a single StateFlow. The confirm methods check those flags and either show an
 * explanatory snackbar or open a dialog or run the repository call. After the user confirms a
 * dialog, unsubscribeMember or removeOwnership runs the call. Each repository action marks the
 * affected row as loading, waits at least 500 ms before reporting success, and stores errors in
 * the shared state until resetErrorState clears them.
 */
package com.valvivik.android.ui.board.subscriptions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.subscription.BoardSubscriptionItem
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.BoardSubscriptionsRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.truncateNameForSnackbar
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BoardSubscriptionsViewModel
@Inject
constructor(
    private val boardRepository: BoardRepository,
    private val boardSubscriptionsRepository: BoardSubscriptionsRepository,
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    private val preferences: Preferences,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    // Snackbar payload kept in the state until resetSnackbarMessage clears it; isError separates
    // refusals from plain notices such as an inactive user or a viewer or guest who cannot become
    // an owner.
    data class SnackbarMessage(val message: UIText, val isError: Boolean = false)

    // Read as Number and converted so either an Int or a Long navigation argument works; the
    // non-null assertion throws if the argument is absent. It is a var because it follows the
    // board when the board reports a different spaceId.
    var workspaceId = savedStateHandle.get<Number>("workspaceId")!!.toLong()
    // Fixed for the life of this ViewModel; every repository call in this class targets this
    // board.
    private val boardId = savedStateHandle.get<Number>("boardId")!!.toLong()

    // Refreshed from the board on every complete emission and read by both confirm methods, which
    // report feature conflicts before any other reason an action is blocked.
    private var hasFeatureConflicts = false

    // Single source of UI state; every mutation goes through update so concurrent coroutines do
    // not overwrite each other's fields.
    private val _stateFlow = MutableStateFlow(BoardSubscriptionsFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    // Full, unfiltered and sorted list from the latest build; search always filters this list, so
    // a shorter query widens the results again.
    private var subscribers: List<BoardSubscriptionItem> = listOf()

    init {
        // Starts collecting as soon as the ViewModel exists, so the screen state begins filling
        // before the fragment subscribes.
        initBoardMembers()
    }

    // Collection lives in viewModelScope through launchIn(this), so it stops when the ViewModel is
    // cleared.
    private fun initBoardMembers() {
        viewModelScope.launch {
            // Lets only the first successful build clear isLoading; later rebuilds keep whatever
            // loading flag an action in flight has set.
            var isInitialLoading = true
            boardRepository.getBoard(workspaceId, boardId)
            // Every emission of the five sources rebuilds the whole list. The list is published
            // only when subscriptions, users, teams and the auth user are all Success and every
            // needed payload is non-null. Errors are checked in a fixed order (subscriptions,
            // teams, users, auth user, board), so only the first failing source sets errorType.
            // While any source is still loading, nothing changes.
            combine(
                boardRepository.getBoardSubscriptions(workspaceId, boardId),
                usersRepository.getAllUsersFlow(),
                teamsRepository.getAllTeamsFlow(),
                usersRepository.getAuthUserFlow(),
                boardRepository.getBoardFlow(),
            ) { subscriptionsResource, usersResource, teamsResource, authUserResource, boardResource ->
                if (
                    (
                        subscriptionsResource is Resource.Success &&
                            usersResource is Resource.Success &&
                            teamsResource is Resource.Success &&
                            authUserResource is Resource.Success
                    ) &&
                    (usersResource.data != null && teamsResource.data != null && subscriptionsResource.data != null && boardResource.data != null)
                ) {
                    // The smart casts from the condition above give non-null subscriptions, users,
                    // teams and board here, while authUser is still read with safe calls below.
                    val subscriptions = subscriptionsResource.data
                    val users = usersResource.data
                    val teams = teamsResource.data
                    val authUser = authUserResource.data
                    val board = boardResource.data

                    // A missing flag counts as no conflicts.
                    hasFeatureConflicts = board.hasFeatureConflicts ?: false

                    // Direct user subscription first, otherwise a subscription through one of the user's teams
                    val isAuthUserBoardOwner =
                        (
                            subscriptions.find { subscription ->
                                !subscription.team && subscription.id == authUser?.user?.id
                            } ?: subscriptions.find { subscription ->
                                subscription.team &&
                                    authUser?.teamMemberships?.any { it == subscription.id } == true
                            }
                        )?.owner ?: false

                    // User type from the access token, falling back to the auth user's type
                    val authUserType =
                        preferences.accessToken
                            ?.let { JWTUtils.decode(it)?.userType }
                            ?.let { userTypeValue -> UserType.values().find { it.name == userTypeValue } }
                            ?: authUser?.user?.type

                    // For example, a plain MEMBER who owns the board directly or through a team
                    // can manage, and so can any workspace OWNER or ADMIN without board ownership.
                    val canManageSubscriptions = isAuthUserBoardOwner || listOf(UserType.OWNER, UserType.ADMIN).contains(authUserType)
                    // Private boards allow adding only for board owners; public boards also allow
                    // workspace owners, admins and members. Feature conflicts are applied
                    // afterwards, in the state copy.
                    val canAddSubscribers =
                        isAuthUserBoardOwner || when {
                            board.kind == BoardKind.PUBLIC -> listOf(UserType.OWNER, UserType.ADMIN, UserType.MEMBER).contains(authUserType)
                            else -> false
                        }

                    // The list and the flags are computed inside update so the current searchQuery
                    // is read and reapplied in the same atomic step.
                    _stateFlow.update { state ->
                        val ownersCount = subscriptions.count { it.owner }

                        // mapNotNull drops subscriptions whose team or user cannot be found, and
                        // users marked deleted, so the row count can be smaller than the
                        // subscription count.
                        val newSubscribers =
                            subscriptions.mapNotNull { subscription ->
                                if (subscription.team) {
                                    // Team rows carry no user type or status, and only
                                    // canManageSubscriptions decides whether they can be
                                    // unsubscribed.
                                    teams.find { it.id == subscription.id }?.let { team ->
                                        BoardSubscriptionItem(
                                            id = subscription.id,
                                            team = true,
                                            name = team.title,
                                            photoUrls = team.iconUrls,
                                            photoBackgroundColor = team.color,
                                            owner = subscription.owner,
                                            unsubscribeEnabled = canManageSubscriptions,
                                        )
                                    }
                                } else {
                                    // A deleted user is skipped even when the subscription still
                                    // exists.
                                    users.find { it.id == subscription.id && it.deleted != true }?.let { user ->
                                        val isLastOwner = subscription.owner && ownersCount <= 1
                                        // Marks the signed-in user's own row, which the sort puts
                                        // first and which selects the self-specific repository
                                        // calls later.
                                        val isAuthUser = subscription.id == authUser?.user?.id
                                        BoardSubscriptionItem(
                                            id = subscription.id,
                                            team = false,
                                            name = user.name,
                                            photoUrls = user.photoUrls,
                                            photoBackgroundColor = user.photoBackgroundColor,
                                            isAuthUser = isAuthUser,
                                            owner = subscription.owner,
                                            userType = user.type,
                                            userStatus = user.status,
                                            userStatusText =
                                                if (user.status in listOf(UserStatus.INACTIVE, UserStatus.PENDING)) {
                                                    // Status text is shown only for inactive or pending
                                                    // users; other statuses get null.
                                                    UIText.StringResource(
                                                        user.status.getUserStatusStringRes(),
                                                    )
                                                } else {
                                                    null
                                                },
                                            unsubscribeEnabled =
                                                !isLastOwner && (isAuthUser || canManageSubscriptions),
                                            changeOwnershipEnabled =
                                                canManageSubscriptions &&
                                                    ((subscription.owner && ownersCount > 1) || (!subscription.owner && user.status != UserStatus.INACTIVE && !listOf(UserType.VIEWER, UserType.GUEST).contains(user.type))),
                                        )
                                    }
                                }
                            }.sortedWith(
                                compareByDescending<BoardSubscriptionItem> { it.isAuthUser }.thenByDescending { it.owner }.thenByDescending { !it.team },
                            )

                        // Stored before filtering so later searches start from the complete list.
                        subscribers = newSubscribers
                        val query = state.searchQuery
                        state.copy(
                            subscribers =
                                if (query.isNullOrEmpty()) {
                                    subscribers
                                } else {
                                    // Case-insensitive substring match; rows with a null name
                                    // never match a non-empty query.
                                    subscribers.filter { subscriber -> subscriber.name?.contains(query, true) == true }
                                },
                            canAddSubscribers = canAddSubscribers && !hasFeatureConflicts,
                            searchEnabled = subscribers.isNotEmpty(),
                            isLoading = if (isInitialLoading) false else state.isLoading,
                            canManageSubscriptions = canManageSubscriptions,
                        ).also { isInitialLoading = false }
                    }

                    // When the board reports another workspace, later repository calls use the new
                    // id, and the SavedStateHandle copy makes a recreated ViewModel start with it.
                    if (board.spaceId != workspaceId) {
                        workspaceId = board.spaceId
                        savedStateHandle["workspaceId"] = workspaceId
                    }
                } else if (subscriptionsResource is Resource.Error) {
                    // Each error branch stops loading and keeps the errorType until
                    // resetErrorState; an earlier successful list stays in the state unchanged.
                    _stateFlow.update { state ->
                        state.copy(isLoading = false, errorType = subscriptionsResource.errorType)
                    }
                } else if (teamsResource is Resource.Error) {
                    _stateFlow.update { state ->
                        state.copy(isLoading = false, errorType = teamsResource.errorType)
                    }
                } else if (usersResource is Resource.Error) {
                    _stateFlow.update { state ->
                        state.copy(isLoading = false, errorType = usersResource.errorType)
                    }
                } else if (authUserResource is Resource.Error) {
                    _stateFlow.update { state ->
                        state.copy(isLoading = false, errorType = authUserResource.errorType)
                    }
                } else if (boardResource is Resource.Error) {
                    _stateFlow.update { state ->
                        state.copy(isLoading = false, errorType = boardResource.errorType)
                    }
                }
            }.launchIn(this)
        }
    }

    // Filters the stored full list rather than the shown one. An empty query makes contains true
    // for every non-null name, so rows with a null name disappear after the query is cleared.
    fun searchSubscribers(query: String) {
        viewModelScope.launch {
            _stateFlow.update {
                it.copy(
                    searchQuery = query,
                    subscribers = subscribers.filter { subscriber -> subscriber.name?.contains(query, true) == true },
                )
            }
        }
    }

    // Called once the snackbar has been shown, so it is not shown again on the next collection.
    fun resetSnackbarMessage() {
        _stateFlow.update { it.copy(snackbarMessage = null) }
    }

    // Clears the error after the UI has handled it; the next failing emission sets it again.
    fun resetErrorState() {
        _stateFlow.update { state ->
            state.copy(errorType = null)
        }
    }

    // Handles three cases: the signed-in user who is not yet an owner takes ownership through a
    // dedicated call, and every other case toggles the subscription's owner flag, including the
    // signed-in owner giving up ownership after the dialog.
    private fun switchOwnership(subscription: BoardSubscriptionItem) {
        viewModelScope.launch {
            // Start time for the 500 ms minimum applied on success.
            val start = System.currentTimeMillis()
            val repositoryCall =
                if (subscription.isAuthUser && !subscription.owner) {
                    boardSubscriptionsRepository.makeMyselfBoardOwner(workspaceId, boardId)
                } else {
                    boardSubscriptionsRepository.switchBoardMemberOwnership(workspaceId, boardId, subscription.id)
                }
            // Collection suspends until the repository flow completes, and each emission is mapped
            // to state as it arrives.
            repositoryCall.collect {
                when (it) {
                    is Resource.Error -> {
                        // Clears the row's spinner and reports the error; other rows keep their
                        // loading flags.
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = false,
                                subscribers =
                                    state.subscribers.map { subscriber ->
                                        if (subscriber.id == subscription.id) {
                                            subscriber.copy(loading = false)
                                        } else {
                                            subscriber
                                        }
                                    },
                                errorType = it.errorType,
                            )
                        }
                    }

                    is Resource.Loading -> {
                        // Sets both the screen-wide and the row-level loading flags for the target
                        // id; a team and a user that share an id would both be marked.
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = true,
                                subscribers =
                                    state.subscribers.map { subscriber ->
                                        if (subscriber.id == subscription.id) {
                                            subscriber.copy(loading = true)
                                        } else {
                                            subscriber
                                        }
                                    },
                            )
                        }
                    }

                    is Resource.Success -> {
                        // Wait until at least 500 ms have passed since the call started
                        val timeRemaining = 500 - (System.currentTimeMillis() - start)
                        // Example: a call that finishes in 120 ms waits 380 ms more, while one
                        // that takes 700 ms gives a negative value and no delay.
                        if (timeRemaining > 0) {
                            delay(timeRemaining)
                        }

                        // A snackbar appears only when the returned subscription is now an owner;
                        // a demotion clears any pending snackbar by setting null.
                        val snackbarMessage =
                            when {
                                it.data?.owner == true ->
                                    SnackbarMessage(
                                        message =
                                            UIText.StringResource(
                                                R.string.new_board_owner_message,
                                                subscription.name.orEmpty().truncateNameForSnackbar(),
                                            ),
                                    )
                                else -> null
                            }
                        // Success leaves the subscriber rows untouched; the row's loading flag is
                        // not reset here.
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = false,
                                snackbarMessage = snackbarMessage,
                            )
                        }
                    }
                }
            }
        }
    }

    // Decides what a tap on the ownership control does, from the row's precomputed
    // changeOwnershipEnabled flag.
    fun confirmChangeOwnership(subscription: BoardSubscriptionItem) {
        when {
            // The branches are checked in order and the first match wins; if none matches, the tap
            // does nothing.
            !subscription.changeOwnershipEnabled -> {
                when {
                    // Feature conflicts take priority over every other reason, whatever the row.
                    hasFeatureConflicts -> {
                        _stateFlow.update {
                            it.copy(
                                snackbarMessage =
                                    SnackbarMessage(
                                        message = UIText.StringResource(R.string.board_feature_conflicts_error),
                                        isError = true,
                                    ),
                            )
                        }
                    }

                    // A signed-in user who owns the board directly makes canManageSubscriptions
                    // true, so reaching this branch means they are the only owner.
                    subscription.isAuthUser && subscription.owner -> {
                        _stateFlow.update { state ->
                            state.copy(
                                snackbarMessage =
                                    SnackbarMessage(
                                        message = UIText.StringResource(R.string.you_cant_remove_yourself_as_an_owner),
                                        isError = true,
                                    ),
                            )
                        }
                    }

                    // Another owner whose ownership cannot be toggled while the viewer can manage
                    // means that owner is the last one.
                    subscription.owner && stateFlow.value.canManageSubscriptions -> {
                        _stateFlow.update { state ->
                            state.copy(
                                snackbarMessage =
                                    SnackbarMessage(
                                        message = UIText.StringResource(R.string.you_cant_remove_someone_as_an_owner),
                                        isError = true,
                                    ),
                            )
                        }
                    }

                    // Rows disabled only for lack of management rights report that the action is
                    // reserved for board owners.
                    !stateFlow.value.canManageSubscriptions -> {
                        _stateFlow.update { state ->
                            state.copy(
                                snackbarMessage =
                                    SnackbarMessage(
                                        message = UIText.StringResource(R.string.action_only_for_board_owners_message),
                                        isError = true,
                                    ),
                            )
                        }
                    }

                    // The last three refusals are shown as plain notices, because isError keeps
                    // its default of false.
                    subscription.userStatus == UserStatus.INACTIVE -> {
                        _stateFlow.update { state ->
                            state.copy(
                                snackbarMessage =
                                    SnackbarMessage(
                                        message = UIText.StringResource(R.string.inactive_user_cant_become_board_owner),
                                    ),
                            )
                        }
                    }

                    subscription.userType == UserType.VIEWER -> {
                        _stateFlow.update { state ->
                            state.copy(
                                snackbarMessage =
                                    SnackbarMessage(
                                        message = UIText.StringResource(R.string.viewer_cant_become_board_owner),
                                    ),
                            )
                        }
                    }

                    subscription.userType == UserType.GUEST -> {
                        _stateFlow.update { state ->
                            state.copy(
                                snackbarMessage =
                                    SnackbarMessage(
                                        message = UIText.StringResource(R.string.guest_cant_become_board_owner),
                                    ),
                            )
                        }
                    }
                }
            }

            // The signed-in owner must confirm through a dialog; the confirmation reaches
            // removeOwnership.
            subscription.isAuthUser && subscription.owner -> {
                _stateFlow.update { state ->
                    state.copy(removeOwnershipDialog = subscription)
                }
            }

            else -> {
                // Other enabled rows toggle at once, with no confirmation step.
                switchOwnership(subscription)
            }
        }
    }

    // Either explains why the row cannot be unsubscribed or opens the confirmation dialog, which
    // is followed by unsubscribeMember.
    fun confirmUnsubscribeMember(subscription: BoardSubscriptionItem) {
        when {
            // Every message here is an error, chosen in order from the reasons the row's
            // unsubscribeEnabled flag can be false.
            !subscription.unsubscribeEnabled -> {
                _stateFlow.update { state ->
                    state.copy(
                        snackbarMessage =
                            SnackbarMessage(
                                message =
                                    when {
                                        // Conflicts are reported first whenever the flag is false,
                                        // whatever else is true of the row.
                                        hasFeatureConflicts -> {
                                            UIText.StringResource(R.string.board_feature_conflicts_error)
                                        }

                                        // A signed-in owner is blocked only as the last owner,
                                        // because their direct ownership already grants
                                        // canManageSubscriptions.
                                        subscription.owner &&
                                            stateFlow.value.canManageSubscriptions && subscription.isAuthUser -> {
                                            UIText.StringResource(R.string.you_cant_unsubscribe_yourself)
                                        }

                                        // Another owner blocked while the viewer can manage is the
                                        // last remaining owner.
                                        subscription.owner && stateFlow.value.canManageSubscriptions -> {
                                            UIText.StringResource(R.string.you_cant_unsubscribe_unless_member)
                                        }

                                        else -> UIText.StringResource(R.string.action_only_for_board_owners_message)
                                    },
                                isError = true,
                            ),
                    )
                }
            }

            else -> {
                // Opening the dialog does not change the subscription; nothing is sent until
                // unsubscribeMember runs.
                _stateFlow.update { state ->
                    state.copy(unsubscribeDialog = subscription)
                }
            }
        }
    }

    // Clears both dialogs together, so only one of them is shown at a time after any confirm or
    // cancel.
    fun resetDialogs() {
        _stateFlow.update {
            it.copy(unsubscribeDialog = null, removeOwnershipDialog = null)
        }
    }

    // Dialogs are closed before the request starts, so the loading state appears without the
    // dialog still open.
    fun unsubscribeMember(subscription: BoardSubscriptionItem) {
        resetDialogs()
        // Team and user removals use different repository calls, chosen by the row's team flag.
        if (subscription.team) {
            unsubscribeTeam(subscription)
        } else {
            unsubscribeUser(subscription)
        }
    }

    // Runs after the signed-in owner confirms the remove-ownership dialog; the toggle path in
    // switchOwnership demotes them.
    fun removeOwnership(subscription: BoardSubscriptionItem) {
        resetDialogs()
        switchOwnership(subscription)
    }

    // Removes one user subscription, using a separate repository call when the row is the
    // signed-in user.
    private fun unsubscribeUser(subscription: BoardSubscriptionItem) {
        viewModelScope.launch {
            // Start time for the 500 ms minimum applied on success.
            val start = System.currentTimeMillis()
            val repositoryCall =
                if (!subscription.isAuthUser) {
                    boardSubscriptionsRepository.boardUnsubscribeUser(
                        workspaceId = workspaceId,
                        boardId = boardId,
                        userId = subscription.id,
                    )
                } else {
                    boardSubscriptionsRepository.boardUnsubscribeMyself(
                        workspaceId = workspaceId,
                        boardId = boardId,
                        userId = subscription.id,
                    )
                }
            // Maps each emission of the repository flow to state until the flow completes.
            repositoryCall.collect {
                when (it) {
                    is Resource.Error -> {
                        // Clears only this row's spinner and stores the error for the screen to
                        // show.
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = false,
                                subscribers =
                                    state.subscribers.map { subscriber ->
                                        if (subscriber.id == subscription.id) {
                                            subscriber.copy(loading = false)
                                        } else {
                                            subscriber
                                        }
                                    },
                                errorType = it.errorType,
                            )
                        }
                    }

                    is Resource.Loading -> {
                        // Marks the row and the screen as loading while the request is in flight.
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = true,
                                subscribers =
                                    state.subscribers.map { subscriber ->
                                        if (subscriber.id == subscription.id) {
                                            subscriber.copy(loading = true)
                                        } else {
                                            subscriber
                                        }
                                    },
                            )
                        }
                    }

                    is Resource.Success -> {
                        // Wait until at least 500 ms have passed since the call started
                        val timeRemaining = 500 - (System.currentTimeMillis() - start)
                        // Keeps the loading state visible for at least 500 ms; for example, 200 ms
                        // elapsed gives a 300 ms delay.
                        if (timeRemaining > 0) {
                            delay(timeRemaining)
                        }

                        // Name is truncated for the snackbar, and a null name becomes an empty
                        // string.
                        val snackbarMessage =
                            SnackbarMessage(
                                message =
                                    UIText.StringResource(
                                        R.string.successfully_unsubscribed_board_member,
                                        subscription.name.orEmpty().truncateNameForSnackbar(),
                                    ),
                            )
                        // Only loading and the snackbar change here; the rows are not edited on
                        // success.
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = false,
                                snackbarMessage = snackbarMessage,
                            )
                        }
                    }
                }
            }
        }
    }

    // Removes a team subscription using the team's id; the flow is handled the same way as in the
    // user variant.
    private fun unsubscribeTeam(subscription: BoardSubscriptionItem) {
        viewModelScope.launch {
            // Start time for the 500 ms minimum applied on success.
            val start = System.currentTimeMillis()
            val repositoryCall =
                boardSubscriptionsRepository.boardUnsubscribeTeam(
                    workspaceId = workspaceId,
                    boardId = boardId,
                    teamId = subscription.id,
                )
            // Each emission is mapped to row and screen state until the repository flow completes.
            repositoryCall.collect {
                when (it) {
                    is Resource.Error -> {
                        // Failure clears the team row's spinner and reports the error type.
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = false,
                                subscribers =
                                    state.subscribers.map { subscriber ->
                                        if (subscriber.id == subscription.id) {
                                            subscriber.copy(loading = false)
                                        } else {
                                            subscriber
                                        }
                                    },
                                errorType = it.errorType,
                            )
                        }
                    }

                    is Resource.Loading -> {
                        // Matching is by id alone, so any row with the same id is shown as
                        // loading.
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = true,
                                subscribers =
                                    state.subscribers.map { subscriber ->
                                        if (subscriber.id == subscription.id) {
                                            subscriber.copy(loading = true)
                                        } else {
                                            subscriber
                                        }
                                    },
                            )
                        }
                    }

                    is Resource.Success -> {
                        // Wait until at least 500 ms have passed since the call started
                        val timeRemaining = 500 - (System.currentTimeMillis() - start)
                        // Example: a 50 ms response waits 450 ms before the success snackbar.
                        if (timeRemaining > 0) {
                            delay(timeRemaining)
                        }

                        // Uses the same success text as for a user, filled with the team's
                        // truncated title.
                        val snackbarMessage =
                            SnackbarMessage(
                                message =
                                    UIText.StringResource(
                                        R.string.successfully_unsubscribed_board_member,
                                        subscription.name.orEmpty().truncateNameForSnackbar(),
                                    ),
                            )
                        // Ends the loading state and queues the success snackbar.
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = false,
                                snackbarMessage = snackbarMessage,
                            )
                        }
                    }
                }
            }
        }
    }
}
