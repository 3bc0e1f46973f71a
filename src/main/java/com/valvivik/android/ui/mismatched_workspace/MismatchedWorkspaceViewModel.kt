/*
 * Checks whether a deeplinked workspace belongs to the signed-in user and, if so, switches the
 * session to it. canUserAccessDeeplinkWorkspace loads the user's workspaces, matches the deeplink
 * against them and writes the screen type and deeplinkSlug into the state flow. switchWorkspace
 * reads that deeplinkSlug, so it does nothing until the check has stored a slug. It fetches an
 * exchange token for the slug and hands it to exchangeToken, which stores the new tokens,
 * disconnects the web socket and emits an event. Loading flags reach the UI through the state
 * flow, and snackbars and the switch result through a buffered event channel.
 */
package com.valvivik.android.ui.mismatched_workspace

import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.exchange.ExchangeReq
import com.valvivik.android.data.model.exchange.TokenResp
import com.valvivik.android.data.model.workspace.Workspace
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ExchangeRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MismatchedWorkspaceViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val homeRepository: HomeRepository,
    private val teamsRepository: TeamsRepository,
    private val usersRepository: UsersRepository,
    private val workspaceRepository: WorkspaceRepository,
    private val exchangeRepository: ExchangeRepository,
    private val webSocket: WebSocket,
    private val preferences: Preferences
) : BaseViewModel() {
    /**
     * Every change goes through update with copy, so concurrent coroutines changing different
     * fields do not overwrite each other's changes.
     */
    private val _stateFlow = MutableStateFlow(MismatchWorkspaceFragmentState())
    val stateFlow: StateFlow<MismatchWorkspaceFragmentState> = _stateFlow.asStateFlow()

    /**
     * The buffer holds events sent while no one is collecting, and receiveAsFlow hands each event
     * to only one collector.
     */
    private val _eventFlow = Channel<UIEvent>(Channel.BUFFERED)
    val eventFlow: Flow<UIEvent> = _eventFlow.receiveAsFlow()

    /**
     * Only a String (matched against slug) or a Long (matched against id) can find a workspace;
     * null, an Int or any other type leaves workspace null and leads to the mismatch screen.
     */
    fun canUserAccessDeeplinkWorkspace(deeplinkOrg: Any?) {
        viewModelScope.launch {
            workspaceRepository.getAuthUserWorkspacesAndCakeOrganizations().collect {
                when (it) {
                    is Resource.Error -> {
                        // A failed lookup is shown as a mismatch rather than as an error message.
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = false,
                                screen = TypeOfScreen.MISMATCH_WORKSPACE
                            )
                        }
                    }

                    is Resource.Loading -> {
                        _stateFlow.update { state ->
                            state.copy(
                                isLoading = true,
                            )
                        }
                    }

                    is Resource.Success -> {
                        val response = it.data
                        // If the success carries no data, the state is not touched and isLoading
                        // stays true from the Loading branch.
                        response?.let { organizations ->
                            // The deeplink may identify the workspace either by slug or by id
                            var workspace: Workspace? = null
                            when (deeplinkOrg) {
                                is String -> {
                                    workspace =
                                        organizations.workspaces.firstOrNull { ws -> ws.slug == deeplinkOrg }
                                }

                                is Long -> {
                                    workspace =
                                        organizations.workspaces.firstOrNull { ws -> ws.id == deeplinkOrg }
                                }
                            }

                            // Example: a deeplink matching workspace id 7 while
                            // preferences.workspaceId is 3 gives SWITCH_WORKSPACE; if the current
                            // id is also 7, or nothing matched, it gives MISMATCH_WORKSPACE.
                            _stateFlow.update { state ->
                                state.copy(
                                    isLoading = false,
                                    deeplinkSlug = workspace?.slug,
                                    workspaceSlug = preferences.workspaceSlug,
                                    screen = if (workspace != null && workspace.id != preferences.workspaceId) TypeOfScreen.SWITCH_WORKSPACE else TypeOfScreen.MISMATCH_WORKSPACE
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    fun switchWorkspace() {
        viewModelScope.launch {
            // With no stored slug, no request is made and no event is sent.
            stateFlow.value.deeplinkSlug?.let {
                workspaceRepository.getExchangeTokenForWorkspace(
                    it
                ).collect { res ->
                    when (res) {
                        is Resource.Error -> {
                            _stateFlow.update { state ->
                                state.copy(isLoading = false)
                            }
                            // send suspends only if the channel buffer is full.
                            _eventFlow.send(
                                if (res.errorType is ErrorType.EmailOrOrganizationIsWrong) {
                                    UIEvent.ShowSnackbar(UIText.StringResource(R.string.user_not_found_for_workspace))
                                } else {
                                    UIEvent.ShowSnackbar(UIText.StringResource(R.string.error_something_went_wrong))
                                }
                            )
                        }

                        is Resource.Loading -> {
                            _stateFlow.update { state ->
                                state.copy(isLoading = true)
                            }
                        }

                        is Resource.Success -> {
                            // exchangeToken runs inside this collect, so this collection waits
                            // until the exchange flow finishes; a success with null data leaves
                            // isLoading set.
                            res.data?.let { token ->
                                exchangeToken(token, it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * orgSlug is sent in the exchange request and echoed back in the UserSwitchedWorkspace event.
     */
    private suspend fun exchangeToken(token: TokenResp, orgSlug: String) {
        exchangeRepository.exchange(ExchangeReq(token.token, orgSlug)).collect { res ->
            when (res) {
                is Resource.Error -> {
                    _stateFlow.update { state ->
                        state.copy(isLoading = false)
                    }
                    _eventFlow.send(UIEvent.ShowSnackbar(UIText.StringResource(R.string.error_something_went_wrong)))
                }

                is Resource.Loading -> {
                    _stateFlow.update { state ->
                        state.copy(isLoading = true)
                    }
                }

                is Resource.Success -> {
                    // isLoading is cleared before the preferences are written and before the
                    // switch event is sent.
                    res.data?.let { token ->
                        _stateFlow.update { state ->
                            state.copy(isLoading = false)
                        }
                        // The offset is calculated from the new access token before that token is
                        // stored.
                        preferences.timeOffset = JWTUtils.calculateTimeOffset(token.accessToken)
                        preferences.accessToken = token.accessToken
                        preferences.refreshToken = token.refreshToken

                        // If decoding fails or the token carries no workspace id,
                        // preferences.workspaceId keeps its old value while the stored tokens are
                        // already the new ones.
                        JWTUtils.decode(token.accessToken)?.let {
                            it.workspaceId?.let { workspaceId ->
                                preferences.workspaceId = workspaceId
                            }
                        }

                        // The socket is closed before the switch event is sent, so the UI handling
                        // that event finds the old connection already gone.
                        disconnectWebSocket()

                        _eventFlow.send(UIEvent.UserSwitchedWorkspace(orgSlug))
                    }

                }
            }

        }
    }

    /**
     * The four repositories are cleared one after another in a single coroutine, so an exception
     * from one stops the ones after it.
     */
    fun clearCachedData() {
        viewModelScope.launch {
            boardRepository.clearCachedData()
            homeRepository.clearCachedData()
            teamsRepository.clearCachedData()
            usersRepository.clearCachedData()
        }
    }

    /**
     * This is public, so the UI can close the socket directly as well as through a successful
     * exchange.
     */
    fun disconnectWebSocket() {
        webSocket.disconnect()
    }

    /**
     * One-off messages for the UI, delivered through eventFlow and not kept in the state.
     */
    sealed interface UIEvent {
        data class ShowSnackbar(val message: UIText) : UIEvent

        data class UserSwitchedWorkspace(val wsSlug: String) : UIEvent
    }

    /**
     * Chooses which layout the fragment shows; SWITCH_WORKSPACE is set only when the deeplinked
     * workspace exists and differs from the current one.
     */
    enum class TypeOfScreen {
        MISMATCH_WORKSPACE, SWITCH_WORKSPACE,
    }
}
