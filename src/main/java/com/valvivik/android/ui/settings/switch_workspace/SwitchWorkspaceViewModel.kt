/*
 * Loads the signed-in user's workspaces into a list for a workspace switcher, and switches the
 * session to a workspace the user picks. Loading starts from init and feeds stateFlow; picking a
 * workspace fetches an exchange token, which exchangeToken then trades for new access and refresh
 * tokens. Both paths set isLoading and errors in the shared state, and send one-time snackbar or
 * switched events through a buffered channel. A successful switch stores the tokens, clears cached
 * board data and disconnects the web socket before telling the UI.
 */
package com.valvivik.android.ui.settings.switch_workspace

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
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.adapter.SwitchWorkspace
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SwitchWorkspaceViewModel @Inject constructor(
    private val preferences: Preferences,
    private val workspaceRepository: WorkspaceRepository,
    private val exchangeRepository: ExchangeRepository,
    private val boardRepository: BoardRepository,
    private val webSocket: WebSocket
) : BaseViewModel() {

    private val _stateFlow = MutableStateFlow(SwitchWorkspaceFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * With receiveAsFlow, each event reaches only one collector, once. The state flow differs: it
     * keeps and replays its latest value.
     */
    private val _eventFlow = Channel<UIEvent>(Channel.BUFFERED)
    val eventFlow = _eventFlow.receiveAsFlow()


    init {
        getUsersActiveWorkspaces()
    }

    private fun getUsersActiveWorkspaces() {
        viewModelScope.launch {
            workspaceRepository.getAuthUserWorkspacesAndCakeOrganizations()
                .collect { resource ->
                    when (resource) {
                        is Resource.Error -> {
                            _stateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
                        }
                        is Resource.Loading -> {
                            _stateFlow.update { it.copy(isLoading = true) }
                        }
                        is Resource.Success -> {
                            // A null payload leaves the state as it is, so isLoading keeps
                            // whatever the last Loading set.
                            resource.data?.let {
                                val listOfWorkspaces: MutableList<SwitchWorkspace> = mutableListOf()
                                // Workspaces with no organization id fall under the null key. For
                                // example, A(org 1), B(org 1) and C(null) give {1:[A,B],
                                // null:[C]}, so the null branch below shows A, B and C as one flat
                                // list.
                                val groupedWorkspaces = it.workspaces.groupBy { it.cakeOrganizationId }

                                // Any workspace without an organization: show a flat list, otherwise group under organizations
                                if (groupedWorkspaces.containsKey(null)) {
                                    addWorkspaces(listOfWorkspaces, it.workspaces)
                                } else {
                                    // An organization id with no match in cakeOrganizations is
                                    // skipped together with its workspaces. Headers follow the
                                    // order in which groupBy first met each id.
                                    groupedWorkspaces.entries.forEach { (key, value) ->
                                        it.cakeOrganizations?.find { it.id == key }?.let { cakeOrg ->
                                            listOfWorkspaces.add(SwitchWorkspace.OrganizationInfo(id = cakeOrg.id ,cakeOrg.name))
                                            addWorkspaces(listOfWorkspaces, value)
                                        }
                                    }
                                }

                                // A fresh state replaces the old one, so any earlier errorType is
                                // cleared.
                                _stateFlow.update {
                                    SwitchWorkspaceFragmentState(
                                        isLoading = false,
                                        errorType = null,
                                        listOfWorkspaces = listOfWorkspaces
                                    )
                                }
                            }
                        }
                    }

                }
        }
    }

    private fun addWorkspaces(
        listOfWorkspaces: MutableList<SwitchWorkspace>,
        workspaces: List<Workspace>
    ) {
        listOfWorkspaces.addAll(
            workspaces.map {
                // The entry is marked selected by comparing ids with the stored workspaceId when
                // the list is built.
                SwitchWorkspace.WorkspaceInfo(
                    id = it.id,
                    name = it.name,
                    slug = it.slug,
                    photoUrl = it.photoUrl,
                    photoBackgroundColor = it.photoBackgroundColor,
                    selected = it.id == preferences.workspaceId
                )
            }
        )
    }

    /**
     * The same slug requests the exchange token and is then passed to exchangeToken as the
     * organization slug.
     */
    fun workspaceSelected(wsSlug: String) {
        viewModelScope.launch {
            workspaceRepository.getExchangeTokenForWorkspace(wsSlug).collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        _stateFlow.update { it.copy(isLoading = true) }
                    }
                    is Resource.Error ->{
                        _stateFlow.update { it.copy(isLoading = false) }
                        // Only EmailOrOrganizationIsWrong gets a specific message. Every other
                        // error shows the generic one.
                        if (resource.errorType is ErrorType.EmailOrOrganizationIsWrong) {
                            _eventFlow.send(UIEvent.ShowSnackbar(UIText.StringResource(R.string.user_not_found_for_workspace)))
                        } else {
                            _eventFlow.send(UIEvent.ShowSnackbar(UIText.StringResource(R.string.error_something_went_wrong)))
                        }
                    }
                    is Resource.Success -> {
                        // exchangeToken suspends inside this collect, so the outer flow is not
                        // collected further until the exchange flow finishes.
                        resource.data?.let { token ->
                            exchangeToken(token, wsSlug)
                        }
                    }
                }
            }
        }
    }

    private suspend fun exchangeToken(token: TokenResp, orgSlug: String) {
        exchangeRepository.exchange(ExchangeReq(token.token, orgSlug)).collect { resource ->
            when(resource) {
                is Resource.Error -> {
                    _stateFlow.update { it.copy(isLoading = false) }
                    // Only ViewerRoleNotEnabled gets its own message. Other failures fall back to
                    // the generic one.
                    if (resource.errorType is ErrorType.ViewerRoleNotEnabled) {
                        _eventFlow.send(UIEvent.ShowSnackbar(UIText.StringResource(R.string.error_viewer_role_not_enabled_in_ws)))
                    } else {
                        _eventFlow.send(UIEvent.ShowSnackbar(UIText.StringResource(R.string.error_something_went_wrong)))
                    }
                }
                is Resource.Loading -> {
                    _stateFlow.update {  it.copy(isLoading = true) }
                }
                is Resource.Success -> {
                    resource.data?.let {
                        // Selection moves by matching slug, not id. Organization header rows pass
                        // through unchanged. If the list is null, it stays null.
                        _stateFlow.update { currentState ->
                            currentState.copy(isLoading = false,
                                listOfWorkspaces = currentState.listOfWorkspaces?.map { workspace ->
                                    if (workspace is SwitchWorkspace.WorkspaceInfo) {
                                        workspace.copy(selected = workspace.slug == orgSlug)
                                    } else {
                                        workspace
                                    }
                                })
                        }
                        // The offset comes from the new access token and is stored before the
                        // token itself.
                        preferences.timeOffset = JWTUtils.calculateTimeOffset(it.accessToken)
                        preferences.accessToken = it.accessToken
                        preferences.refreshToken = it.refreshToken
                        // The board cache is cleared and the socket dropped before the event is
                        // sent. The UI that reacts to UserSwitchedWorkspace then starts with the
                        // new tokens and no boards cached from the earlier session.
                        boardRepository.clearCachedData()
                        webSocket.disconnect()
                        _eventFlow.send(UIEvent.UserSwitchedWorkspace)
                    }
                }
            }

        }
    }

    /**
     * One-time UI actions, sent through the channel rather than kept in state.
     */
    sealed interface UIEvent {
        data object UserSwitchedWorkspace : UIEvent
        data class ShowSnackbar(val message: UIText) : UIEvent
    }

}
