/*
 * Loads board owners by combining three repository flows (board subscriptions, users and workspace
 * info), keeps the full owner list privately and publishes a filtered view through stateFlow. Each
 * emission from any source re-runs the combine lambda, which records errors and loading, and once
 * all three succeed it rebuilds the owners from owner subscriptions that match a non-deleted user.
 * The displayed list is derived from those owners, the workspace's showInactiveUsers flag and the
 * search filter; setSearchFilter re-derives it and resetErrorState clears a stored error.
 */
package com.valvivik.android.ui.board.owners_list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.board.info.Owner
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase

class OwnersListViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val usersRepository: UsersRepository,
    private val workspaceRepository: WorkspaceRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Both ids are read under the keys that OwnersListFragmentArgs writes; a missing key throws
     * NullPointerException at construction.
     */
    private var spaceId: Long = savedStateHandle["spaceId"]!!
    private val boardId: Long = savedStateHandle["boardId"]!!
    /**
     * Full owner list before inactive and search filtering, replaced on each fully successful
     * emission.
     */
    private var owners = listOf<Owner>()
    private val _stateFlow = MutableStateFlow(OwnersListFragmentState())
    /**
     * Set from workspace info on each success and false until then, so inactive owners stay hidden
     * by default.
     */
    private var showInactiveUsers = false
    val stateFlow: StateFlow<OwnersListFragmentState> = _stateFlow.asStateFlow()

    init {
        getOwners()
    }

    private fun getOwners() {
        viewModelScope.launch {
            // combine emits only after each of the three flows has emitted once, then again on any
            // later emission, using the latest values of the others.
            combine(
                boardRepository.getBoardSubscriptions(spaceId, boardId),
                usersRepository.getAllUsersFlow(),
                workspaceRepository.getWorkspaceInfoFlow()
            ) { subscribersResource, usersResource, workspaceResource ->
                    if (subscribersResource is Resource.Error)
                        // Errors are checked in the order subscriptions, users, workspace, and
                        // only the first one found is stored; a later success leaves errorType as
                        // is until resetErrorState.
                        _stateFlow.update { it.copy(isLoading = false, errorType = subscribersResource.errorType) }
                    else if (usersResource is Resource.Error)
                        _stateFlow.update { it.copy(isLoading = false, errorType = usersResource.errorType) }
                    else if (workspaceResource is Resource.Error)
                        _stateFlow.update { it.copy(isLoading = false, errorType = workspaceResource.errorType) }

                    // This check is independent of the error branch, so one source in error while
                    // another loads leaves errorType set and isLoading true.
                    if (subscribersResource is Resource.Loading || usersResource is Resource.Loading
                        || workspaceResource is Resource.Loading)
                        _stateFlow.update { it.copy(isLoading = true) }

                    if (subscribersResource is Resource.Success && usersResource is Resource.Success
                        && workspaceResource is Resource.Success) {
                        // Null workspace data counts as false.
                        showInactiveUsers = workspaceResource.data?.showInactiveUsers == true

                        // With null subscription data nothing is updated, so isLoading keeps its
                        // previous value.
                        subscribersResource.data?.let { subscribers ->
                            owners = filterOwners(subscribers, usersResource.data)
                            _stateFlow.update { it.copy(isLoading = false) }
                            updateDisplayedOwnersList()
                        }
                    }
                }.launchIn(this)
        }
    }

    /**
     * Example: subscriptions A (owner), B (not owner) and C (owner), with users A and C where C is
     * deleted, give [A]; an owner with no matching user, or null users, is dropped.
     */
    private fun filterOwners(subscribers: List<Subscription>, users: List<User>?) =
        subscribers
            .filter { it.owner }
            .mapNotNull { sub ->
                val user = users?.find { it.id == sub.id }
                if (user != null && user.deleted != true) Owner(
                    id = user.id,
                    name = user.name,
                    color = user.photoBackgroundColor,
                    iconUrl = user.photoUrls,
                    userStatus = user.status
                ) else null
            }

    private fun updateDisplayedOwnersList() {
        // Inactive owners are excluded whatever the filter unless showInactiveUsers is true; every
        // other owner is kept only if its name matches the current search filter.
        val list = owners.filter { owner ->
            if (owner.userStatus == UserStatus.INACTIVE && !showInactiveUsers) return@filter false
            // The filter is read from the current state, so callers must store it before calling
            // this.
            owner.name.searchIgnoringDiacriticsAndCase(stateFlow.value.searchFilter)
        }

        _stateFlow.update { it.copy(owners = list) }
    }

    fun setSearchFilter(filter: String) {
        // The filter is stored first because updateDisplayedOwnersList reads it back from the
        // state.
        _stateFlow.update { it.copy(searchFilter = filter) }
        updateDisplayedOwnersList()
    }

    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }
}
