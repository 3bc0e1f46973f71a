package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import com.valvivik.android.data.model.icon.isEmpty
import com.valvivik.android.data.model.space.SpaceKind
import com.valvivik.android.data.model.subscription.ItemSubscription
import com.valvivik.android.data.model.teams.BoardAllowedTeams
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.BoardAllowedUsers
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.events.model.SubscriptionWS
import com.valvivik.android.data.ws.events.model.UserWS
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class LocalBoardDataSource: BoardDataSource {
    private val _boardFlow = MutableStateFlow<Resource<BoardExtendedResponse>>(Resource.Loading())
    private val _boardWithExcludedItemsFlow =
        MutableStateFlow<Resource<BoardWithExcludedItems>>(Resource.Loading())
    private val _allowedUsersFlow = MutableStateFlow<BoardAllowedUsers?>(null)
    private val _allowedTeamsFlow = MutableStateFlow<BoardAllowedTeams?>(null)
    private val _itemSubscriptionsFlow = MutableStateFlow<ItemSubscription?>(null)

    override fun wsItemSubscriptionMultiDelete(itemId: Long, subscriptions: List<SubscriptionWS>) {
        // The open subscriptions flow holds one item at a time, so it is only touched when it
        // belongs to the item named by the event.
        if (_itemSubscriptionsFlow.value?.itemId == itemId) {
            _itemSubscriptionsFlow.value = _itemSubscriptionsFlow.value?.let {
                // An empty subscriptions list removes every subscription for this item; otherwise
                // only entries whose id appears in the list are dropped. A null data list stays
                // null.
                val tempSubscriptions = it.subscriptionsResource.data
                    ?.filter { subscription ->
                        subscriptions.isEmpty() ||
                            subscriptions.none { wsSubs ->
                                wsSubs.id == subscription.id
                            }
                    }
                return@let it.copy(
                    subscriptionsResource = Resource.Success(tempSubscriptions)
                )
            }
        }
        // The board copy is updated independently of the subscriptions flow, so the item can
        // change here even if another item's subscriptions are open.
        val index = _boardFlow.value
            .data
            ?.items
            ?.indexOfFirst { it.id == itemId }
        if (index != null && index != -1) {
            val item = _boardFlow.value.data?.items?.get(index)
            if (item != null) {
                // Same rule as the open subscriptions flow: an empty list clears all of this
                // item's subscriptions, so both copies stay in step.
                val tempSubscriptions = item.subscriptions?.filter { subscription ->
                    subscriptions.isEmpty() ||
                        subscriptions.none { wsSubs->
                            wsSubs.id == subscription.id
                        }
                }
                val updatedItem = item.copy(
                    subscriptions = tempSubscriptions?.toList()
                )
                updateItemOnBoard(updatedItem)
            }
        }
    }

    override fun wsWorkspaceUserCreate(user: User, spaceKind: SpaceKind) {
        if (spaceKind == SpaceKind.OPEN) { // Only open space gets new user automatically
            val boardKind = _boardFlow.value.data?.kind
            if (boardKind == BoardKind.PUBLIC) { // Only public boards get new users automatically
                // Duplicate create events are ignored so the user is not listed twice.
                if (_allowedUsersFlow
                        .value
                        ?.allowedUsersResource
                        ?.data
                        ?.any { it.id == user.id } == true
                ) {
                    return
                }
                val listOfUsers = _allowedUsersFlow.value
                    ?.allowedUsersResource
                    ?.data
                    ?.toMutableList()
                // When no allowed-users list is loaded yet, listOfUsers is null, and the update
                // below leaves a null state unchanged, so nothing is added.
                listOfUsers?.add(user)
                _allowedUsersFlow.update {
                    it?.copy(
                        allowedUsersResource = Resource.Success(listOfUsers)
                    )
                }
            }
        }
    }

    override fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS) {
        // Users not in the list are ignored; matching entries get only the changed properties
        // merged in.
        val listOfUsers = _allowedUsersFlow.value
            ?.allowedUsersResource
            ?.data
            ?.map {
                if (it.id == userId) {
                    getUpdatedUser(it, changedProps)
                } else {
                    it
                }
            }
        _allowedUsersFlow.update {
            it?.copy(
                allowedUsersResource = Resource.Success(listOfUsers)
            )
        }
    }

    /**
     * Every other field in the event is a partial update: null means the property did not change,
     * so the current value is kept.
     */
    private fun getUpdatedUser(it: User, changedProps: UserWS) = it.copy(
        birthDay = changedProps.birthDay ?: it.birthDay,
        customFields = changedProps.customFields ?: it.customFields,
        language = changedProps.language ?: it.language,
        location = changedProps.location ?: it.location,
        mobilePhone = changedProps.mobilePhone ?: it.mobilePhone,
        name = changedProps.name ?: it.name,
        newEmail = changedProps.newEmail ?: it.newEmail,
        phone = changedProps.phone ?: it.phone,
        photoBackgroundColor = changedProps.photoBackgroundColor ?: it.photoBackgroundColor,
        photoUrls = if (changedProps.photoUrls?.isEmpty() == true) {
            it.photoUrls
        } else {
            changedProps.photoUrls
        },
        skype = changedProps.skype ?: it.skype,
        status = changedProps.status ?: it.status,
        timeZone = changedProps.timeZone ?: it.timeZone,
        type = changedProps.type ?: it.type,
        workAnniversary = changedProps.workAnniversary ?: it.workAnniversary
    )

    override fun wsWorkspaceTeamCreate(team: Team, spaceKind: SpaceKind) {
        if (spaceKind == SpaceKind.OPEN) { // Only open space gets new team automatically
            val boardKind = _boardFlow.value.data?.kind
            if (boardKind == BoardKind.PUBLIC) { // Only public boards get new teams automatically
                // Duplicate create events are ignored so the team is not listed twice.
                if (_allowedTeamsFlow
                        .value
                        ?.allowedTeamsResource
                        ?.data
                        ?.any { it.id == team.id } == true
                ) {
                    return
                }
                val listOfTeams = _allowedTeamsFlow.value
                    ?.allowedTeamsResource
                    ?.data
                    ?.toMutableList()
                // With no allowed-teams list loaded, nothing is added and a null state stays null.
                listOfTeams?.add(team)
                _allowedTeamsFlow.update {
                    it?.copy(
                        allowedTeamsResource = Resource.Success(listOfTeams)
                    )
                }
            }
        }
    }

    override fun wsWorkspaceTeamUpdate(team: Team) {
        // Here the whole team object from the event replaces the stored one rather than merging
        // fields.
        val listOfTeams = _allowedTeamsFlow.value
            ?.allowedTeamsResource
            ?.data
            ?.map {
                if (it.id == team.id) {
                    team
                } else {
                    it
                }
            }
        _allowedTeamsFlow.update {
            it?.copy(
                allowedTeamsResource = Resource.Success(listOfTeams)
            )
        }
    }

    override fun wsWorkspaceTeamDelete(teamId: Long) {
        // Deleting an unknown team id leaves the list as it was but still rewraps it as Success.
        val listOfTeams = _allowedTeamsFlow.value
            ?.allowedTeamsResource
            ?.data
            ?.filter { it.id != teamId }
        _allowedTeamsFlow.update {
            it?.copy(
                allowedTeamsResource = Resource.Success(listOfTeams)
            )
        }
    }

    override fun wsUserBoardPreferencesUpdate(changedProps: BoardUserPreferencesResponse) {
        // Both board flows carry their own copy of the preferences, so each is updated; a flow
        // with no data yet is left as it is.
        _boardFlow.value.data?.let {
            _boardFlow.update { _ ->
                Resource.Success(
                    data = it.copy(
                        userPreferences = it.userPreferences?.copy(
                            favoriteBoardViewsIds = changedProps.favoriteViewIds
                        )
                    )
                )
            }
        }
        _boardWithExcludedItemsFlow.value.data?.let {
            _boardWithExcludedItemsFlow.update { _ ->
                Resource.Success(
                    data = it.copy(
                        board = it.board.copy(
                            userPreferences = it.board.userPreferences?.copy(
                                favoriteBoardViewsIds = changedProps.favoriteViewIds
                            )
                        )
                    )
                )
            }
        }
    }

    override fun wsFAPrivateViewsNoLongerAvailable() {
        // The filtered views are computed once from the main board and written to both flows, so
        // the excluded-items board takes the main board's view list even if its own differed.
        val board = _boardFlow.value.data ?: return
        val boardViews = board.boardViews?.filter {
            it.visibility != BoardViewVisibility.PRIVATE
        } ?: return
        // A flow still without data keeps its current resource instead of being forced to Success.
        _boardFlow.update { resource ->
            resource.data?.let {
                Resource.Success(data = it.copy(boardViews = boardViews))
            } ?: resource
        }
        _boardWithExcludedItemsFlow.update { resource ->
            resource.data?.let {
                Resource.Success(
                    data = it.copy(board = it.board.copy(
                        boardViews = boardViews
                    ))
                )
            } ?: resource
        }
    }
}
