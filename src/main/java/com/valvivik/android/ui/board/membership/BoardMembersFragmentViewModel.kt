/*
 * Backs a screen for editing who is subscribed to a board and which subscribed users own it. It
 * keeps mutable working lists of user and team rows and snapshots of how they started. It
 * publishes search-filtered views of those lists through StateFlows, with loading, edit and error
 * state in a separate state flow. Each selection or ownership toggle is first checked by
 * checkAuthorization, and the result is handed to a coroutine action. saveChanges turns the
 * subscribed rows into Subscription objects and sends them to the repository. One-off messages go
 * out through a buffered channel.
 */
package com.valvivik.android.ui.board.membership

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.subscription.ItemSubscriptionItem
import com.valvivik.android.data.model.subscription.SubscribersActions
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.BoardSubscriptionsRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.utils.UIText
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase

/**
 * Both spaceId and boardId are read from the SavedStateHandle while the view model is being built,
 * so both keys must be present before it is created.
 */
class BoardMembersFragmentViewModel @Inject constructor(
    private val membersManagementRepository: BoardSubscriptionsRepository,
    private val boardRepository: BoardRepository,
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    private val workspaceRepository: WorkspaceRepository,
    val savedStateHandle: SavedStateHandle,
    val preferences: Preferences,
) : ViewModel() {

    /**
     * The user rows being edited, changed in place by index; the flow below only ever gets
     * filtered views of this list, never the list itself.
     */
    val userItems = mutableListOf<ItemSubscriptionItem.User>()
    /**
     * Null until the first value is published, so the UI can tell "not loaded yet" from "loaded
     * but empty".
     */
    internal val _userItemsFlow =
        MutableStateFlow<List<ItemSubscriptionItem.User>?>(null)
    val userItemsFlow: StateFlow<List<ItemSubscriptionItem.User>?> = _userItemsFlow.asStateFlow()

    /**
     * A var because discard swaps in a whole new list rather than clearing this one.
     */
    var teamItems: MutableList<ItemSubscriptionItem.Team> = mutableListOf()
    internal val _teamItemsFlow =
        MutableStateFlow<List<ItemSubscriptionItem.Team>?>(null)
    val teamItemsFlow: StateFlow<List<ItemSubscriptionItem.Team>?> = _teamItemsFlow.asStateFlow()

    /**
     * Snapshots of the starting rows. The working lists are compared against them to set
     * selectionsEdited, discard restores from them, and the Unsubscribe check uses them to spot
     * rows that were added during this session.
     */
    var initialUsersList: List<ItemSubscriptionItem.User>? = null
    var initialTeamsList: List<ItemSubscriptionItem.Team>? = null
    /**
     * The !! throws if the key is missing; reading it as Number and then calling toLong accepts
     * either an Int or a Long. Unlike boardId this is a var, and SpaceIdSyncAction is given the
     * model on every board emission.
     */
    var spaceId: Long = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId: Long = savedStateHandle.get<Number>("boardId")!!.toLong()
    var isUserAdminOrOwner: Boolean = false
    var userType: UserType? = null
    var isBoardOwner: Boolean = false
    /**
     * When true, checkAuthorization refuses every action before it looks at anything else.
     */
    var hasFeatureConflicts: Boolean = false
    /**
     * When false, filterByQueryAndUserActivity hides users whose status is INACTIVE.
     */
    var showInactiveUsers: Boolean = false
    var boardKind: BoardKind? = null
    var boardPermissionMode: BoardEditPermissionMode? = null
    internal val _stateFlow = MutableStateFlow(BoardMembersFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * The BUFFERED channel holds events sent before the UI starts collecting, and receiveAsFlow
     * hands each event to a single collector.
     */
    internal val _eventFlow = Channel<UIEvent>(Channel.BUFFERED)
    val eventFlow = _eventFlow.receiveAsFlow()
    /**
     * Read by the MakeOwner check to tell whether a user is already stored as an owner, as opposed
     * to only marked as one in the working list.
     */
    var subscriptions: List<Subscription> = emptyList()

    init {
        // Runs once for each view model instance, so loading starts as soon as the view model
        // exists.
        initItems()
    }

    private fun initItems() {
        // The loading flag is raised before the collectors are launched.
        _stateFlow.update {
            it.copy(isLoading = true)
        }
        viewModelScope.launch {
            // Six source flows and this view model are passed together to
            // BoardMembersCombinedFlow, which is launched as a child of this coroutine.
            BoardMembersCombinedFlow(
                arrayOf(
                    boardRepository.getBoardSubscriptions(
                        spaceId,
                        boardId,
                        refresh = false,
                    ),
                    usersRepository.getAllUsersFlow(),
                    teamsRepository.getAllTeamsFlow(),
                    usersRepository.getAuthUserFlow(),
                    boardRepository.getBoardFlow(),
                    workspaceRepository.getWorkspaceInfoFlow(),
                ),
                model = this@BoardMembersFragmentViewModel,
            )
                .launchIn(this)

            // The board flow is also collected on its own here, and each emission goes to
            // SpaceIdSyncAction with this view model.
            boardRepository.getBoardFlow()
                .onEach(SpaceIdSyncAction(this@BoardMembersFragmentViewModel)::invoke)
                .launchIn(this)
        }
    }

    /**
     * Checks whether the row may be subscribed or unsubscribed, launches the matching action, then
     * updates the working list if allowed and republishes the filtered view either way.
     */
    fun updateSelections(
        itemId: Long,
        isSelected: Boolean,
        isTeam: Boolean,
    ) {
        // Rows are looked up by id in the matching list; an unknown id makes the whole call do
        // nothing, because of the item?.let below.
        val item = if (!isTeam) {
            userItems.firstOrNull { it.id == itemId }
        } else {
            teamItems.firstOrNull { it.id == itemId }
        }

        item?.let {
            // Authorization is worked out synchronously against the current lists, before any of
            // them change.
            val (authorized, error) = checkAuthorization(
                item = it,
                action = when (isSelected) {
                    true -> SubscribersActions.Subscribe
                    false -> SubscribersActions.Unsubscribe
                },
            )

            // The launched action gets the result and the message; the list update below does not
            // wait for that coroutine.
            viewModelScope.launch {
                updateSelectionsAction(
                    checkAuthorization = authorized,
                    message = error,
                    model = this@BoardMembersFragmentViewModel,
                )
            }

            if (item is ItemSubscriptionItem.User) {
                _userItemsFlow.update {
                    if (authorized) {
                        val index = userItems.indexOfFirst { it.id == item.id }
                        // Subscribing keeps the current owner flag, while unsubscribing also
                        // clears it. For example, unchecking a user who is an owner gives
                        // isSubscriber=false and isOwner=false.
                        userItems[index] = item.copy(
                            isSubscriber = isSelected,
                            isOwner = when (isSelected) {
                                true -> item.isOwner
                                false -> false
                            },
                        )
                    }

                    // Data-class list equality compares every row, so selectionsEdited turns false
                    // again once the edits are undone by hand.
                    _stateFlow.update {
                        it.copy(
                            selectionsEdited = initialUsersList != userItems ||
                                initialTeamsList != teamItems,
                        )
                    }

                    // The lambda's result is the new flow value, so the filtered list is
                    // republished even when the change was refused.
                    filterByQueryAndUserActivity(userItems)
                }
            } else if (item is ItemSubscriptionItem.Team) {
                _teamItemsFlow.update {
                    if (authorized) {
                        val index = teamItems.indexOfFirst { it.id == item.id }
                        teamItems[index] = item.copy(
                            isSubscriber = isSelected,
                        )
                    }

                    _stateFlow.update {
                        it.copy(
                            selectionsEdited = initialTeamsList != teamItems ||
                                initialUsersList != userItems,
                        )
                    }

                    // Teams are filtered on title using the stored search query, and that filtered
                    // list becomes the new flow value.
                    teamItems.filter {
                        it.title.searchIgnoringDiacriticsAndCase(
                            _stateFlow.value.searchQuery,
                        )
                    }
                }
            }
        }
    }

    /**
     * Flips the owner flag of one user row. Nothing changes in the list here; the item and the new
     * flag are passed to updateOwnershipAction.
     */
    fun updateOwnership(itemId: Long) {
        val item = userItems.firstOrNull { it.id == itemId }
        item?.let {
            // The action is chosen from the state after the toggle: a current owner yields
            // RemoveOwner, anyone else yields MakeOwner.
            val isOwnerAfterEvent = !it.isOwner
            val (authorized, error) = checkAuthorization(
                item = it,
                action = when (isOwnerAfterEvent) {
                    true -> SubscribersActions.MakeOwner
                    false -> SubscribersActions.RemoveOwner
                },
            )

            viewModelScope.launch {
                updateOwnershipAction(
                    checkAuthorization = authorized,
                    message = error,
                    model = this@BoardMembersFragmentViewModel,
                    item = it,
                    isOwner = isOwnerAfterEvent,
                )
            }
        }
    }

    sealed interface UIEvent {
        data class ShowSnackbar(val message: UIText) : UIEvent
    }

    /**
     * Returns whether the action is allowed, plus a message. The message can come with a success
     * too, such as the new-owner message. Checks run in this order: feature conflicts, the
     * caller's user type, then rules for the specific action.
     */
    private fun checkAuthorization(
        item: ItemSubscriptionItem,
        action: SubscribersActions,
    ): Pair<Boolean, UIText?> {
        // Owners are counted from the working list, so ownership changes not yet saved are
        // included.
        val usersWhoAreOwners = userItems.filter { it.isOwner }
        val me = UsersHolder.me?.user

        if (hasFeatureConflicts) {
            return false to UIText.StringResource(R.string.board_feature_conflicts_error)
        }

        // A viewer may only unsubscribe. A null userType takes the else branch, is not in the
        // list, and is refused.
        if (userType == UserType.VIEWER) {
            if (action != SubscribersActions.Unsubscribe) {
                return false to UIText.StringResource(
                    R.string.subscribers_error_action_not_allowed_for_viewers,
                )
            }
        } else {
            if (!listOf(
                    UserType.OWNER,
                    UserType.ADMIN,
                    UserType.MEMBER,
                ).contains(userType)
            ) {
                return false to UIText.StringResource(
                    R.string.you_do_not_have_permission_for_this_action,
                )
            }
        }

        // Callers who are not the board owner cannot subscribe others when the mode is UPDATES on
        // a public or private board, or CONTENT on a private board. For example, CONTENT on a
        // PUBLIC board reaches the else branch and is allowed.
        when (action) {
            SubscribersActions.Subscribe -> {
                return when {
                    !isBoardOwner &&
                        boardPermissionMode == BoardEditPermissionMode.UPDATES &&
                        boardKind == BoardKind.PUBLIC ->
                        false to UIText.StringResource(
                            R.string.board_subscribers_not_board_owner,
                        )

                    !isBoardOwner &&
                        boardPermissionMode == BoardEditPermissionMode.UPDATES &&
                        boardKind == BoardKind.PRIVATE ->
                        false to UIText.StringResource(
                            R.string.board_subscribers_not_board_owner,
                        )

                    !isBoardOwner &&
                        boardPermissionMode == BoardEditPermissionMode.UPDATES &&
                        boardKind == BoardKind.PRIVATE ->
                        false to UIText.StringResource(
                            R.string.board_subscribers_not_board_owner,
                        )

                    !isBoardOwner &&
                        boardPermissionMode == BoardEditPermissionMode.CONTENT &&
                        boardKind == BoardKind.PRIVATE ->
                        false to UIText.StringResource(
                            R.string.board_subscribers_not_board_owner,
                        )

                    else -> {
                        when {
                            item is ItemSubscriptionItem.User && me != null && item.id == me.id -> true to null
                            else -> {
                                true to null
                            }
                        }
                    }
                }
            }

            SubscribersActions.Unsubscribe -> {
                when {
                    // Refuses removing another user who is the only owner when the caller is not
                    // the board owner.
                    item is ItemSubscriptionItem.User &&
                        (me == null || item.id != me.id) &&
                        usersWhoAreOwners.size == 1 &&
                        item.isOwner && !isBoardOwner ->
                        return false to UIText.StringResource(
                            R.string.you_do_not_have_permission_for_this_action,
                        )

                    // Refuses removing yourself when you are the only owner.
                    item is ItemSubscriptionItem.User &&
                        me != null && item.id == me.id &&
                        usersWhoAreOwners.size == 1 && item.isOwner ->
                        return false to UIText.StringResource(
                            R.string.you_cant_unsubscribe_yourself,
                        )

                    // Reached only when the caller is the board owner, since the first case caught
                    // everyone else. Removing another sole owner is still refused.
                    item is ItemSubscriptionItem.User &&
                        (me == null || item.id != me.id) &&
                        usersWhoAreOwners.size == 1 && item.isOwner ->
                        return false to UIText.StringResource(
                            R.string.you_cant_unsubscribe_unless_member,
                        )
                }

                // Check if this subscription was previously added during this session. It may not
                // be saved yet in the backend.
                if (item !is ItemSubscriptionItem.User || me == null || item.id != me.id) {
                    // For any row other than yourself: a row that was not subscribed in the
                    // starting snapshot was added this session, so anyone may remove it again. For
                    // example, a team checked and then unchecked before saving is allowed.
                    if (item is ItemSubscriptionItem.User &&
                        initialUsersList?.filter { it.isSubscriber }
                            ?.none { userItem ->
                                userItem.id == item.id
                            } == true
                    ) {
                        return true to null
                    }

                    if (item is ItemSubscriptionItem.Team &&
                        initialTeamsList?.filter { it.isSubscriber }
                            ?.none { teamItem ->
                                teamItem.id == item.id
                            } == true
                    ) {
                        return true to null
                    }

                    // Any other removal of someone else needs board ownership, while removing
                    // yourself drops through and is allowed.
                    if (!isBoardOwner) {
                        return false to UIText.StringResource(
                            R.string.subscribers_error_action_allowed_for_board_owners_only,
                        )
                    }
                }

                return true to null
            }

            SubscribersActions.MakeOwner -> {
                if (item is ItemSubscriptionItem.User) {
                    val user = UsersHolder.users?.firstOrNull { it.id == item.id }
                    // Ownership is already saved only if the stored subscription for this id has
                    // owner true. The viewer, inactive and guest rules below apply only when
                    // saving would make a new owner.
                    val isOwnerAlreadySaved =
                        subscriptions.firstOrNull {
                            it.id == item.id
                        }?.owner == true
                    val isOwnerAfterSaving = !isOwnerAlreadySaved
                    return when {
                        // An admin or owner who is not the board owner may make themselves owner.
                        // This case comes first, so none of the later refusals apply to them.
                        !isBoardOwner && isUserAdminOrOwner && me != null && item.id == me.id ->
                            true to null

                        user?.type == UserType.VIEWER && isOwnerAfterSaving ->
                            false to UIText.StringResource(
                                R.string.subscriber_error_can_not_set_ownership_for_viewer,
                                user.name,
                            )

                        // Every other ownership change needs the caller to be the board owner.
                        !isBoardOwner ->
                            false to UIText.StringResource(
                                R.string.subscribers_error_action_allowed_for_board_owners_only,
                            )

                        // Only subscribed users can own a board.
                        !item.isSubscriber ->
                            false to UIText.StringResource(
                                R.string.subscriber_error_can_not_manage_ownership_for_unsubscribed_user,
                            )

                        item.isOwner ->
                            false to UIText.StringResource(
                                R.string.board_subscribers_error_already_the_board_owner,
                                item.name,
                            )

                        // The user's status and type come from UsersHolder.users, not from the
                        // row. If the user is not found there, these checks do not fire.
                        user?.status == UserStatus.INACTIVE && isOwnerAfterSaving ->
                            false to UIText.StringResource(R.string.inactive_user_cant_become_board_owner)

                        user?.type == UserType.GUEST && isOwnerAfterSaving ->
                            false to UIText.StringResource(R.string.guest_cant_become_board_owner)

                        else ->
                            true to UIText.StringResource(
                                R.string.new_board_owner_message,
                                item.name,
                            )
                    }
                }
            }

            SubscribersActions.RemoveOwner -> {
                if (item is ItemSubscriptionItem.User) {
                    return when {
                        // An admin or owner who is not the board owner may give up their own
                        // ownership, but only while at least one other owner remains.
                        !isBoardOwner && isUserAdminOrOwner && me != null && item.id == me.id && usersWhoAreOwners.size > 1 ->
                            true to null

                        !isBoardOwner ->
                            false to UIText.StringResource(
                                R.string.subscribers_error_action_allowed_for_board_owners_only,
                            )

                        (usersWhoAreOwners.size == 1 && item.isOwner && me != null && item.id == me.id) ->
                            false to UIText.StringResource(
                                R.string.you_cant_remove_yourself_as_an_owner,
                            )

                        (usersWhoAreOwners.size == 1) ->
                            false to UIText.StringResource(
                                R.string.you_cant_remove_someone_as_an_owner,
                            )

                        // The single-owner cases above win over this one, so an unsubscribed user
                        // on a board with one owner gets the single-owner message instead.
                        !item.isSubscriber ->
                            false to UIText.StringResource(
                                R.string.subscriber_error_can_not_manage_ownership_for_unsubscribed_user,
                            )

                        // Refused with no message, because a user who is not an owner has nothing
                        // to remove.
                        !item.isOwner ->
                            false to null

                        else ->
                            true to UIText.StringResource(
                                R.string.board_subscribers_no_longer_board_owner,
                                item.name,
                            )
                    }
                }
            }

            else -> {
                return false to UIText.StringResource(
                    R.string.subscribers_error_action_not_allowed,
                )
            }
        }

        // Reached when MakeOwner or RemoveOwner is given a team, because those branches return
        // only for users.
        return false to UIText.StringResource(R.string.subscribers_error_action_not_allowed)
    }

    /**
     * Throws away unsaved edits: clears the loading and edited flags, rebuilds both working lists
     * from copies of the snapshots, and republishes their filtered views. A null snapshot gives an
     * empty list.
     */
    fun discard() {
        _stateFlow.update {
            it.copy(
                isLoading = false,
                selectionsEdited = false,
            )
        }

        _userItemsFlow.update {
            userItems.clear()
            userItems.addAll(initialUsersList?.map { it.copy() }.orEmpty())
            filterByQueryAndUserActivity(userItems)
        }

        _teamItemsFlow.update {
            teamItems = initialTeamsList?.map { it.copy() }?.toMutableList() ?: mutableListOf()
            teamItems.filter {
                it.title.searchIgnoringDiacriticsAndCase(_stateFlow.value.searchQuery)
            }
        }
    }

    /**
     * Only subscribed rows are sent. Users keep their owner flag and teams never own. For example,
     * two subscribed users, one of them an owner, plus one team give three Subscription objects.
     * collect suspends until the repository flow ends, and SaveChangesCollector handles each value
     * it emits.
     */
    suspend fun saveChanges() {
        _stateFlow.update { it.copy(isLoading = true) }

        val savedSubscriptions = userItems.filter { it.isSubscriber }.map {
            Subscription(
                it.id,
                team = false,
                owner = it.isOwner,
            )
        } + teamItems.filter { it.isSubscriber }.map {
            Subscription(
                it.id,
                team = true,
                owner = false,
            )
        }
        membersManagementRepository.updateBoardSubscriptions(
            spaceId = spaceId,
            boardId = boardId,
            subscriptions = savedSubscriptions,
        ).collect(SaveChangesCollector<Unit>(model = this))
    }

    /**
     * The query is stored first because filterByQueryAndUserActivity reads it from the state, not
     * from its argument.
     */
    fun applySearchQuery(query: String) {
        _stateFlow.update {
            it.copy(searchQuery = query)
        }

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
     * Clears only the error type and leaves loading, the search query and the edit flag as they
     * are.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    /**
     * Keeps users whose name matches the stored query and then, unless inactive users are shown,
     * drops INACTIVE ones. It returns a new list and leaves the input alone.
     */
    internal fun filterByQueryAndUserActivity(items: List<ItemSubscriptionItem.User>): List<ItemSubscriptionItem.User> =
        items
            .filter {
                it.name.searchIgnoringDiacriticsAndCase(_stateFlow.value.searchQuery)
            }
            .filter {
                showInactiveUsers || it.status != UserStatus.INACTIVE
            }

    internal fun initializeItems(
        subscribers: List<Subscription>,
        allowedUsers: List<User>,
        allowedTeams: List<Team>,
    ) {
        // Runs on Dispatchers.Default, so initializeItemsWork does its list building off the main
        // thread, inside the view model's scope.
        viewModelScope.launch(Dispatchers.Default) {
            initializeItemsWork(subscribers, allowedUsers, allowedTeams, this@BoardMembersFragmentViewModel)
        }
    }
}
