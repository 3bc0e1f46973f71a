/*
 * Runs the sign-in step where the user picks a workspace. getUserWorkspacesAndCakeOrganizations
 * turns the server listing into one flat list of header, workspace and invitation rows held in
 * stateFlow. When that list is empty it sends a navigation event instead. The load also stores
 * userDetails and cakeOrganizations, which acceptInvitation and declineInvitation read later, so
 * those calls give full results only after a successful load. exchangeToken trades a token for
 * session tokens, writes them to Preferences and reports the result as a one-shot event on
 * eventFlow, while lasting screen data stays in stateFlow.
 */
package com.valvivik.android.ui.sign_in_flow.choose_workspace

import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.exchange.ExchangeReq
import com.valvivik.android.data.model.invitation.AcceptInvitationReq
import com.valvivik.android.data.model.invitation.DeclineInvitationReq
import com.valvivik.android.data.model.workspace.CakeOrganizationListing
import com.valvivik.android.data.model.workspace.UserDetails
import com.valvivik.android.data.model.workspace.WorkspaceListing
import com.valvivik.android.data.repository.AuthRepository
import com.valvivik.android.data.repository.ExchangeRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.adapter.ChooseWorkspaceVM
import com.valvivik.android.ui.adapter.ChooseWorkspaceVM.ChooseWorkspaceType
import com.valvivik.android.ui.adapter.ChooseWorkspaceVM.ChooseWorkspaceType.ACTIVE_WORKSPACE_ITEM
import com.valvivik.android.ui.adapter.ChooseWorkspaceVM.ChooseWorkspaceType.CAKE_ORGANIZATION_ITEM
import com.valvivik.android.ui.adapter.ChooseWorkspaceVM.ChooseWorkspaceType.PENDING_INVITATION_ITEM
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.ZoneId
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt injects the three repositories and Preferences. Every network call runs in viewModelScope,
 * so it is cancelled when the ViewModel is cleared.
 */
@HiltViewModel
class ChooseWorkspaceViewModel @Inject constructor(
    private val repository: WorkspaceRepository,
    private val exchangeRepository: ExchangeRepository,
    private val authRepository: AuthRepository,
    private val preferences: Preferences
) : BaseViewModel() {

    /**
     * Every write goes through update with copy, so fields a step does not name keep their earlier
     * values.
     */
    private val _stateFlow = MutableStateFlow(ChooseWorkspaceFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * One-shot events such as navigation or messages. With a buffered channel, send suspends only
     * once the buffer is full. With receiveAsFlow, each event reaches a single collector and is
     * not replayed to later ones.
     */
    private val _eventFlow = Channel<UIEvent>(Channel.BUFFERED)
    val eventFlow = _eventFlow.receiveAsFlow()

    /**
     * Set on each successful load, and null before that or when the response has none.
     * acceptInvitation and the empty-list branches read it to choose which event to send.
     */
    private var userDetails: UserDetails? = null

    /**
     * Kept as a mutable copy so that declineInvitation can drop an organization once its last row
     * is gone. It stays null when the response has no organizations.
     */
    private var cakeOrganizations: MutableList<CakeOrganizationListing>? = null

    /**
     * The same code is both sent to the repository and decoded as a JWT to get the email shown on
     * screen.
     */
    fun getUserWorkspacesAndCakeOrganizations(code: String) {
        viewModelScope.launch {
            // isLoading is set before collecting, which is why the Loading branch below needs to
            // do nothing.
            _stateFlow.update { it.copy(isLoading = true) }
            repository.getUserWorkspacesAndCakeOrganizationsV2(code).collect { result ->
                when (result) {
                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        result.data?.let { userWorkspaces ->
                            userDetails = userWorkspaces.userDetails
                            cakeOrganizations = userWorkspaces.cakeOrganizations?.toMutableList()

                            val workspacesAndCakeOrganizationsList =
                                mutableListOf<ChooseWorkspaceVM>()

                            // groupBy keeps the order in which each key first appears, so groups
                            // follow the server's order.
                            val groupWorkspacesByCakeOrganizationId =
                                userWorkspaces.workspaces.groupBy { it.cakeOrganizationId }

                            // If any workspace has no organization id, every workspace is added
                            // flat, in response order, with no header rows. For example, A(org 1)
                            // and B(null) give the rows A, B.
                            if (groupWorkspacesByCakeOrganizationId.containsKey(null)) {
                                addWorkspaces(
                                    workspacesAndCakeOrganizationsList,
                                    userWorkspaces.workspaces
                                )
                            } else {
                                // Otherwise each group gets a header followed by its workspaces. A
                                // group whose id matches no listed organization is left out. For
                                // example, A(1), B(2), C(1) with organizations 1 and 2 give:
                                // header 1, A, C, header 2, B.
                                groupWorkspacesByCakeOrganizationId.forEach { (orgId, workspaces) ->
                                    userWorkspaces.cakeOrganizations?.find { it.id == orgId }?.let {
                                        // A header row fills only the organization fields and
                                        // type. It uses id -1 and an empty title, and
                                        // declineInvitation finds it by type and cakeOrgId.
                                        workspacesAndCakeOrganizationsList.add(
                                            ChooseWorkspaceVM(
                                                id = -1L,
                                                title = "",
                                                cakeOrgName = it.name,
                                                cakeOrgId = it.id,
                                                type = CAKE_ORGANIZATION_ITEM
                                            )
                                        )
                                        addWorkspaces(
                                            workspacesAndCakeOrganizationsList,
                                            workspaces
                                        )
                                    }
                                }
                            }

                            // A header is added only together with at least one workspace row, so
                            // a non-empty list always holds a workspace or an invitation.
                            if (workspacesAndCakeOrganizationsList.isNotEmpty()) {
                                // The email is null when the code cannot be decoded.
                                val decodedEmail = JWTUtils.decode(code)?.email
                                // This is false when every row is a pending invitation.
                                // declineInvitation reads it to decide whether an empty list
                                // should trigger navigation.
                                val hasActiveWorkspaces =
                                    workspacesAndCakeOrganizationsList.any { it.type == ChooseWorkspaceType.ACTIVE_WORKSPACE_ITEM }
                                _stateFlow.update {
                                    it.copy(
                                        isLoading = false,
                                        errorType = null,
                                        workspacesAndCakeOrganizationsList = workspacesAndCakeOrganizationsList,
                                        hasActiveWorkspaces = hasActiveWorkspaces,
                                        email = decodedEmail
                                    )
                                }
                            } else {
                                // Nothing to show, so the event is chosen by priority:
                                // organizations exist, then known user details, then neither.
                                if (!userWorkspaces.cakeOrganizations.isNullOrEmpty()) {
                                    _eventFlow.send(UIEvent.CreateWorkspace)
                                } else if (userDetails != null) {
                                    _eventFlow.send(UIEvent.CreateAccountInactiveCakeUser)
                                } else {
                                    _eventFlow.send(UIEvent.CreateAccount)
                                }
                            }
                        }
                    }

                    is Resource.Error -> {
                        // The list from any earlier load stays in place; only the loading flag and
                        // the error change.
                        _stateFlow.update {
                            it.copy(
                                isLoading = false,
                                errorType = result.errorType
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A listing with no invitedMetadata becomes an active workspace row. Otherwise it becomes a
     * pending invitation row carrying the inviter's email.
     */
    private fun addWorkspaces(
        workspacesAndCakeOrganizationsList: MutableList<ChooseWorkspaceVM>,
        workspacesListings: List<WorkspaceListing>
    ) {
        workspacesAndCakeOrganizationsList.addAll(
            workspacesListings.map {
                ChooseWorkspaceVM(
                    id = it.id,
                    title = it.name,
                    slug = it.slug,
                    invitedBy = it.invitedMetadata?.invitedByEmail,
                    photoUrl = it.photoUrl,
                    photoBackgroundColor = it.photoBackgroundColor,
                    cakeOrgId = it.cakeOrganizationId,
                    type = if (it.invitedMetadata == null) ACTIVE_WORKSPACE_ITEM else PENDING_INVITATION_ITEM
                )
            }
        )
    }

    /**
     * Holds the running exchange so that exchangeToken can detect a repeat call while one is still
     * in flight.
     */
    private var exchangeJob: Job? = null

    fun exchangeToken(token: String, deeplinkWorkspaceId: Long? = null, slug: String? = null) {
        // While an exchange runs, further calls are ignored, e.g. when the screen resumes meanwhile.
        if (exchangeJob?.isActive == true) return
        exchangeJob = viewModelScope.launch {
            // With a deeplink id, the slug must come from an active workspace row with that id
            // that is already in state. If there is no such row, or it has no slug, the coroutine
            // returns without calling the server and the slug argument is not used. Without an id,
            // the slug argument is used, and if that is null too, nothing happens.
            val resolvedSlug = deeplinkWorkspaceId?.let { id ->
                _stateFlow.value.workspacesAndCakeOrganizationsList?.find { it.id == id && it.type == ACTIVE_WORKSPACE_ITEM }?.slug ?: return@launch
            } ?: slug ?: return@launch
            // The device's current time zone id is sent along with the token and the chosen slug.
            val request = ExchangeReq(
                exchangeToken = token,
                workspaceSlug = resolvedSlug,
                timeZone = ZoneId.systemDefault().id,
            )
            exchangeRepository.exchange(request).collect { resource ->
                when (resource) {
                    is Resource.Loading -> Unit
                    is Resource.Success -> {
                        val data = resource.data
                        // A success with no body is reported as a generic login failure.
                        if (data == null) {
                            _eventFlow.send(
                                UIEvent.LoginFailed(
                                    UIText.StringResource(R.string.error_something_went_wrong)
                                )
                            )
                        } else {
                            // All four preferences are written before LoginSuccess is sent, so
                            // whoever handles the event already sees the stored session. The
                            // workspace id falls back to -1 when the token cannot be decoded or
                            // carries no workspace id.
                            preferences.timeOffset = JWTUtils.calculateTimeOffset(data.accessToken)
                            preferences.accessToken = data.accessToken
                            preferences.refreshToken = data.refreshToken
                            preferences.workspaceId = JWTUtils.decode(data.accessToken)?.workspaceId ?: -1L
                            preferences.workspaceSlug = JWTUtils.decode(data.accessToken)?.workspace
                            // The event repeats the values just stored and leaves clearDeeplink at
                            // its default, false.
                            _eventFlow.send(
                                UIEvent.LoginSuccess(
                                    workspaceId = JWTUtils.decode(data.accessToken)?.workspaceId
                                        ?: -1L,
                                    refreshToken = data.refreshToken,
                                    sub = JWTUtils.decode(data.accessToken)?.sub,
                                    workspaceSlug = JWTUtils.decode(data.accessToken)?.workspace
                                )
                            )
                        }
                    }

                    is Resource.Error -> {
                        // Forbidden and bad-credential errors both count as an expired exchange
                        // token. ViewerRoleNotEnabled and every other error fall back to a generic
                        // message when they carry none.
                        when (resource.errorType) {
                            is ErrorType.ErrorForbidden, is ErrorType.ErrorBadCredentials -> {
                                _eventFlow.send(UIEvent.ExchangeTokenExpired)
                            }
                            is ErrorType.ViewerRoleNotEnabled -> {
                                val message =
                                    (resource.errorType as ErrorType.ViewerRoleNotEnabled).errorMessage
                                        ?: UIText.StringResource(R.string.error_something_went_wrong)
                                _eventFlow.send(UIEvent.LoginFailed(message))
                            }
                            else -> {
                                _eventFlow.send(
                                    UIEvent.LoginFailed(
                                        resource.errorType?.errorMessage
                                            ?: UIText.StringResource(R.string.error_something_went_wrong)
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The invitation is accepted directly only when user details are known and consent is not
     * required; a null consentRequired counts as not required. In every other case JoinWorkspace
     * is sent. For example, details that require consent give isCakeUser = true with the user's
     * name, and no details at all give isCakeUser = false with a null name.
     */
    fun acceptInvitation(slug: String, token: String) {
        if (userDetails != null && userDetails?.consentRequired != true) {
            // The user id and workspace invitation token are left null. The name comes from the
            // loaded details, and the language is the device locale as a BCP 47 tag.
            val acceptInvitationReq =
                AcceptInvitationReq(
                    cakeUserId = null,
                    slug = slug,
                    cakeUserName = userDetails?.name,
                    language = Locale.getDefault().toLanguageTag(),
                    timezone = ZoneId.systemDefault().id,
                    invitationExchangeToken = token,
                    wsInvitationToken = null
                )
            acceptInvite(acceptInvitationReq)
        } else {
            // send is a suspending call, so the event is sent from a coroutine.
            viewModelScope.launch {
                _eventFlow.send(
                    UIEvent.JoinWorkspace(
                        slug = slug,
                        isCakeUser = userDetails != null,
                        cakeUsername = userDetails?.name
                    )
                )
            }
        }
    }

    /**
     * On success the new tokens are stored before InvitationAccepted is sent. A success with no
     * body sends nothing.
     */
    private fun acceptInvite(acceptReq: AcceptInvitationReq) {
        viewModelScope.launch {
            authRepository.acceptInvite(acceptReq).collect { result ->
                when (result) {
                    is Resource.Success -> {
                        result.data?.let { tokens ->
                            preferences.timeOffset = JWTUtils.calculateTimeOffset(tokens.accessToken)
                            preferences.accessToken = tokens.accessToken
                            preferences.refreshToken = tokens.refreshToken
                            _eventFlow.send(UIEvent.InvitationAccepted)
                        }
                    }

                    is Resource.Error -> {
                        // A forbidden response means the exchange token is no longer valid. Other
                        // errors are shown only when they carry a message.
                        if (result.errorType is ErrorType.ErrorForbidden) {
                            _eventFlow.send(UIEvent.ExchangeTokenExpired)
                        } else {
                            result.errorType?.errorMessage?.let {
                                _eventFlow.send(UIEvent.ShowErrorMessage(it))
                            }
                        }
                    }

                    is Resource.Loading -> {
                    }
                }
            }
        }
    }

    /**
     * vm is the invitation row being declined. Its id is sent as the invitation id, and on success
     * the row is removed from the screen list.
     */
    fun declineInvitation(exchangeToken: String, vm: ChooseWorkspaceVM) {
        viewModelScope.launch {
            val declineReq = DeclineInvitationReq(
                invitationToken = exchangeToken,
                wsInvitationId = vm.id
            )
            authRepository.declineInvitation(declineReq).collect { result ->
                when (result) {
                    is Resource.Success -> {

                        // The declined row is dropped by id from a copy of the current list. A
                        // missing list is treated as empty.
                        val invitationVMList =
                            stateFlow.value.workspacesAndCakeOrganizationsList?.filter { it.id != vm.id }
                                ?.toMutableList() ?: mutableListOf()

                        // The header for the declined row's organization stays only while some
                        // non-header row of that organization remains. For example, with header 1
                        // and invitation X in org 1, declining X removes both rows and drops org 1
                        // from cakeOrganizations.
                        invitationVMList.find {
                            it.type == CAKE_ORGANIZATION_ITEM &&
                                    it.cakeOrgId == vm.cakeOrgId
                        }
                            ?.let {
                                val isCakeOrgEmpty = invitationVMList.any { wsOrInv ->
                                    wsOrInv.type != CAKE_ORGANIZATION_ITEM &&
                                            wsOrInv.cakeOrgId == it.cakeOrgId
                                }
                                if (!isCakeOrgEmpty) {
                                    invitationVMList.remove(it)
                                    cakeOrganizations?.removeIf { cake -> cake.id == it.cakeOrgId }
                                }
                            }

                        // When nothing remains and there were no active workspaces, the same
                        // priority as in the initial load picks the next screen. It now uses the
                        // trimmed cakeOrganizations, so an organization removed just above no
                        // longer leads to CreateWorkspace.
                        if (invitationVMList.isEmpty() && !stateFlow.value.hasActiveWorkspaces) {
                            viewModelScope.launch {
                                if (!cakeOrganizations.isNullOrEmpty()) {
                                    _eventFlow.send(UIEvent.CreateWorkspace)
                                } else if (userDetails != null) {
                                    _eventFlow.send(UIEvent.CreateAccountInactiveCakeUser)
                                } else {
                                    _eventFlow.send(UIEvent.CreateAccount)
                                }
                            }
                        } else {
                            // Otherwise the trimmed list is published and isLoaded is set. The
                            // list is not rebuilt from the server.
                            _stateFlow.update {
                                it.copy(
                                    workspacesAndCakeOrganizationsList = invitationVMList,
                                    isLoaded = true
                                )
                            }
                        }
                    }

                    is Resource.Error -> {
                        // Errors are handled the same way as in acceptInvite.
                        if (result.errorType is ErrorType.ErrorForbidden) {
                            _eventFlow.send(UIEvent.ExchangeTokenExpired)
                        } else {
                            result.errorType?.errorMessage?.let {
                                _eventFlow.send(UIEvent.ShowErrorMessage(it))
                            }
                        }
                    }

                    is Resource.Loading -> {
                    }
                }
            }
        }
    }

    /**
     * Passing null clears the pending dialog. A non-null model is the row waiting for the user to
     * confirm the decline.
     */
    fun setDeclineInvitationDialogDisplayed(model: ChooseWorkspaceVM?) {
        _stateFlow.update { it.copy(invitationToDecline = model) }
    }

    /**
     * Clears only the error so that it is not shown again; the list and other fields stay as they
     * are.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    /**
     * One-shot events delivered through eventFlow. Each event is meant to be handled once by the
     * screen, for example navigating to a new screen or showing a message.
     */
    sealed class UIEvent {
        data class ShowErrorMessage(val message: UIText) : UIEvent()
        data object CreateWorkspace : UIEvent()
        data object CreateAccount : UIEvent()
        data object CreateAccountInactiveCakeUser : UIEvent()
        data class JoinWorkspace(
            val slug: String,
            val isCakeUser: Boolean,
            val cakeUsername: String?
        ) : UIEvent()

        data object InvitationAccepted : UIEvent()
        /**
         * Carries the values just written to Preferences. This class never sets clearDeeplink to
         * true.
         */
        data class LoginSuccess(
            val workspaceId: Long,
            val refreshToken: String?,
            val sub: String?,
            val workspaceSlug: String?,
            val clearDeeplink: Boolean = false
        ) : UIEvent()

        /**
         * Sent for forbidden responses in all three network flows, and also for bad credentials
         * during the token exchange.
         */
        data object ExchangeTokenExpired : UIEvent()
        /**
         * Carries either the server's message or the generic fallback string resource.
         */
        data class LoginFailed(val message: UIText) : UIEvent()
    }
}
