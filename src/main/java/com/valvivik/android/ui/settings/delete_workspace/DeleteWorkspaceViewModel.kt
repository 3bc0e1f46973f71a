/*
 * Backs the delete-workspace screen with one state object that collects loading, the active-user
 * check, errors, the typed workspace name and deletion success, plus a one-shot signal when the
 * workspace's pricing plan is a bundle. On creation it requests the users and then watches the
 * users and pricing-plan flows. deleteWorkspace runs the deletion flow and disconnects the web
 * socket once it succeeds. Every write copies the previous state, so fields set by one source
 * survive writes from another.
 */
package com.valvivik.android.ui.settings.delete_workspace

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeleteWorkspaceViewModel @Inject constructor(
    private val repository: WorkspaceRepository,
    private val usersRepository: UsersRepository,
    private val webSocket: WebSocket,
) : BaseViewModel() {
    /**
     * All writers go through update with copy, which applies atomically, so the concurrent
     * collectors below do not drop each other's fields.
     */
    private val _stateFlow: MutableStateFlow<DeleteWorkspaceFragmentState> =
        MutableStateFlow(DeleteWorkspaceFragmentState())
    val stateFlow: StateFlow<DeleteWorkspaceFragmentState> = _stateFlow.asStateFlow()

    /**
     * A default Channel is a rendezvous: send suspends until the UI collects, and each value
     * reaches only one collector, unlike the state flow, which replays its latest value.
     */
    private val _isWorkspaceOnBundle = Channel<Boolean>()
    val isWorkspaceOnBundle: Flow<Boolean> = _isWorkspaceOnBundle.receiveAsFlow()

    init {
        viewModelScope.launch {
            usersRepository.getAllUsers()
            // Both collectors are launched into this coroutine's scope, so they run concurrently
            // and are cancelled together with viewModelScope.
            usersRepository.getAllUsersFlow().onEach { usersState ->
                when (usersState) {
                    is Resource.Loading -> {
                        _stateFlow.update {
                            it.copy(isLoading = true)
                        }
                    }
                    is Resource.Success -> {
                        // A Success with null data leaves the state unchanged, so isLoading stays
                        // true if a Loading came before it.
                        usersState.data?.let { users ->
                            val activeAndPendingUsers = users.filter { user ->
                                user.status == UserStatus.ACTIVE || user.status == UserStatus.PENDING
                            }
                            // Only ACTIVE and PENDING users count; for example, one active, one
                            // pending and three other statuses give a size of 2, so
                            // hasMoreActiveUsers is true.
                            _stateFlow.update {
                                it.copy(
                                    isLoading = false,
                                    hasMoreActiveUsers = activeAndPendingUsers.size > 1
                                )
                            }
                        }
                    }
                    else -> {
                        // Every other Resource case counts as a failure: loading is cleared and
                        // its errorType is stored for display.
                        _stateFlow.update { it.copy(isLoading = false, errorType = usersState.errorType) }
                    }
                }
            }.launchIn(this)

            // Only a Success whose data has bundle == true sends; false, null data or any other
            // state emits nothing.
            repository.getPricingPlanSubscriptionsFlow().onEach { pricingPlanSubscriptionsResponse ->
                if (pricingPlanSubscriptionsResponse is Resource.Success && pricingPlanSubscriptionsResponse.data?.bundle == true) {
                    _isWorkspaceOnBundle.send(true)
                }
            }.launchIn(this)
        }
    }

    fun deleteWorkspace() {
        viewModelScope.launch {
            // collect suspends until the deletion flow completes, and calling this again starts a
            // second, independent collection.
            repository.deleteWorkspace().collect { state ->
                when (state) {
                    is Resource.Loading -> {
                        _stateFlow.update { it.copy(isLoading = true) }
                    }
                    is Resource.Success -> {
                        // The socket is disconnected before deleted is set to true.
                        webSocket.disconnect()
                        _stateFlow.update { it.copy(isLoading = false, deleted = true) }
                    }
                    is Resource.Error -> {
                        _stateFlow.update {
                            it.copy(
                                isLoading = false,
                                errorType = state.errorType
                            )
                        }
                    }
                }
            }
        }
    }

    fun setEnteredWorkspaceName(workspaceName: String) {
        // Stores the text exactly as typed, with no trimming or validation.
        _stateFlow.update { it.copy(workspaceNameEntered = workspaceName) }
    }

    fun resetErrorState() {
        // Clears only the error so the same error is not shown again on the next emission; all
        // other fields are kept.
        _stateFlow.update { it.copy(errorType = null) }
    }
}
