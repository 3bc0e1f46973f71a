package com.valvivik.android.ui.main

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.invitation.VerifyInvitationReq
import com.valvivik.android.data.model.logout.LogoutReq
import com.valvivik.android.data.model.resetOtpAttempts.ResetOtpAttemptsRequest
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.repository.AuthRepository
import com.valvivik.android.data.repository.FeaturesAccessRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.NotificationsRepository
import com.valvivik.android.data.repository.SettingsRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.email_verification.VerifyEmailFragmentState
import com.valvivik.android.ui.sign_in_flow.invitation.DeeplinkEvents
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Activity-wide state shared by every screen: the session (tokens, auth user, workspace, teams,
 * users, feature access), the deeplink waiting for sign-in, and the events of the signed-in user's
 * account.
 */
class MainViewModel @Inject constructor(
    private val teamsRepository: TeamsRepository,
    private val usersRepository: UsersRepository,
    private val authRepository: AuthRepository,
    private val workspaceRepository: WorkspaceRepository,
    private val featuresAccessRepository: FeaturesAccessRepository,
    private val notificationsRepository: NotificationsRepository,
    private val settingsRepository: SettingsRepository,
    private val homeRepository: HomeRepository,
    private val preferences: Preferences,
) : BaseViewModel() {

    /**
     * An ACTION_VIEW intent that arrived while signed out; the sign-in screens open it once the
     * user is in.
     */
    var deeplinkIntent: Intent? = null
        private set

    /**
     * Set when the activity starts from a deeplink; the login screen clears it when its view goes.
     */
    var needsDeeplinkCheckForLoginScreen = false

    /**
     * BUFFERED channels hold events sent while nothing collects. receiveAsFlow hands each event to
     * only one collector.
     */
    private val _uiEvents = Channel<UIEvents>(Channel.BUFFERED)
    val uiEvents: Flow<UIEvents> = _uiEvents.receiveAsFlow()

    private val _userEvents = Channel<UserEvents>(Channel.BUFFERED)
    val userEvents: Flow<UserEvents> = _userEvents.receiveAsFlow()

    private val _deeplinkEvents = Channel<DeeplinkEvents>(Channel.BUFFERED)
    val deeplinkEvents: Flow<DeeplinkEvents> = _deeplinkEvents.receiveAsFlow()

    private val _workspaceInfo = MutableStateFlow<WorkspaceInfoResp?>(null)
    val workspaceInfo: StateFlow<WorkspaceInfoResp?> = _workspaceInfo.asStateFlow()

    private val _verificationEmailFlow = MutableStateFlow(VerifyEmailFragmentState())
    val verificationEmailFlow: StateFlow<VerifyEmailFragmentState> = _verificationEmailFlow.asStateFlow()

    init {
        // The signed-in user's own record changes through websocket events; a ban, a
        // deactivation or a new user type each reach the activity once.
        var previous: User? = null
        usersRepository.getAuthUserFlow().onEach { resource ->
            val user = (resource as? Resource.Success)?.data?.user ?: return@onEach
            val before = previous
            previous = user
            // The first user seen, or a different account, only becomes the baseline. Events fire
            // only when the same user's record changes.
            if (before == null || before.id != user.id) return@onEach
            // Only the first matching branch runs. A ban in the same update wins over a
            // deactivation, and a type change is reported only when neither applies.
            when {
                user.banned == true && before.banned != true -> signOut(UserEvents.UserBanned, R.string.this_email_or_email_domain_has_been_suspended)
                user.status == UserStatus.INACTIVE && before.status != UserStatus.INACTIVE -> signOut(UserEvents.UserDeactivated, R.string.user_deactivated)
                user.type != before.type -> _userEvents.send(UserEvents.UserTypeChanged)
            }
        }.launchIn(viewModelScope)
    }

    private suspend fun signOut(event: UserEvents, message: Int) {
        // The session is dropped before anyone is told, so observers reacting to the event already
        // find no tokens.
        logout()
        _uiEvents.send(UIEvents.ShowMessage(UIText.StringResource(message)))
        _userEvents.send(event)
    }

    fun isUserAuthenticated(): Boolean = authRepository.isAccessTokenValid()

    // Set while a start's still-valid session is in the auth graph; a tapped notification waits for the check.
    private var startCheckRunning = false
    private var notificationToRead: Long? = null

    /** True when this start's session is still valid and goes through the auth graph now. */
    fun startSessionCheck(): Boolean = isUserAuthenticated().also { startCheckRunning = it }

    /**
     * The auth graph reported success: true if it was the start's check (no re-authentication).
     */
    fun onSessionChecked(): Boolean = startCheckRunning.also {
        startCheckRunning = false
        // A notification held back during the check is read now, once.
        notificationToRead?.let { id -> notificationToRead = null; readNotification(id) }
    }

    /**
     * Called with each ACTION_VIEW intent the activity gets. An invitation or reset-OTP-attempts
     * link is checked with the server and its outcome sent on deeplinkEvents; any other link is
     * kept for after sign-in while the user is signed out, or for MismatchedWorkspaceFragment when it
     * points into another workspace than the signed-in one.
     */
    fun onDeeplink(intent: Intent) {
        // Set even for an intent without data.
        needsDeeplinkCheckForLoginScreen = true
        val uri = intent.data ?: return
        // The first label of the host, e.g. "team.example.com" gives "team"; null when the link
        // has no host.
        val slug = uri.host?.substringBefore('.')
        when (uri.path) {
            "/invitation" -> verifyInvitation(uri, slug)
            "/reset-otp-attempts" -> resetOtpAttempts(uri)
            else -> if (!isUserAuthenticated() || (uri.scheme == "https" && slug != preferences.workspaceSlug)) deeplinkIntent = intent
        }
    }

    private fun verifyInvitation(uri: Uri, slug: String?) = viewModelScope.launch {
        val code = uri.getQueryParameter("code")
        // A link missing its host or code is dropped without any event.
        if (slug == null || code == null) return@launch
        val req = VerifyInvitationReq(token = code, slug = slug)
        // last() waits for the final emission, past any loading ones; an empty flow would throw.
        val result = authRepository.verifyInvitation(req).last()
        val data = result.data
        if (result is Resource.Success && data != null) {
            _deeplinkEvents.send(
                DeeplinkEvents.InvitationLinkValid(req, data.email, data.cakeUser, data.cakeUsername, data.consentRequired)
            )
        } else {
            // A failure without an error type is reported as a general error.
            _deeplinkEvents.send(DeeplinkEvents.InvitationLinkInvalid(result.errorType ?: ErrorType.ErrorGeneral()))
        }
    }

    private fun resetOtpAttempts(uri: Uri) = viewModelScope.launch {
        val email = uri.getQueryParameter("email")
        val token = uri.getQueryParameter("token")
        // A link missing its email or token is dropped without any event.
        if (email == null || token == null) return@launch
        if (authRepository.resetOtpAttempts(ResetOtpAttemptsRequest(email, token)).last() !is Resource.Success) {
            _deeplinkEvents.send(DeeplinkEvents.ResetOtpAttemptsInvalid)
            return@launch
        }
        // The OTP challenge starts only after the reset succeeded.
        val challenge = authRepository.authInitiateChallenge(email).last()
        val data = challenge.data
        if (challenge is Resource.Success && data != null) {
            _deeplinkEvents.send(
                DeeplinkEvents.ResetOtpAttemptsAndOtpInitiateSuccess(email, data.id, data.resendEmailBlockedUntil, false)
            )
        } else {
            _deeplinkEvents.send(DeeplinkEvents.OtpInitiateError)
        }
    }

    fun clearDeeplinkIntent() {
        deeplinkIntent = null
    }

    /**
     * Marks the notification the user opened from the system tray as read, once the session check
     * has passed.
     */
    fun readNotification(notificationId: Long) {
        // Held while the start check runs or the user is signed out. Only the latest id is kept,
        // so an earlier held one is replaced.
        if (startCheckRunning || !isUserAuthenticated()) notificationToRead = notificationId
        else notificationsRepository.readNotification(notificationId).launchIn(viewModelScope)
    }

    fun getAuthUser(shouldRefresh: Boolean = false) = viewModelScope.launch {
        usersRepository.getAuthUser(shouldRefresh).first()
    }

    private var workspaceInfoJob: Job? = null

    /**
     * workspaceInfo follows the stored workspace from then on (websocket updates included); the
     * stored slug is the session's, read from its token as the network layer does.
     */
    fun getWorkspaceInfo(shouldRefresh: Boolean = false) {
        // The slug comes from the stored access token's workspace claim. When there is no token or
        // it decodes to nothing, the stored slug stays.
        JWTUtils.decode(preferences.accessToken ?: "")?.workspace?.let { preferences.workspaceSlug = it }
        // The earlier collection is cancelled, so only one job writes workspaceInfo.
        workspaceInfoJob?.cancel()
        workspaceInfoJob = viewModelScope.launch {
            // Every emission's data is written, so a resource without data sets workspaceInfo to
            // null.
            workspaceRepository.getWorkspaceInfo(shouldRefresh).collect { _workspaceInfo.value = it.data }
        }
    }

    fun getTeams(forceRefresh: Boolean = false) = viewModelScope.launch {
        teamsRepository.getAllTeams(forceRefresh)
    }

    fun getUsers(forceRefresh: Boolean = false) = viewModelScope.launch {
        usersRepository.getAllUsers(forceRefresh)
    }

    /**
     * Loads the teams, the users, the signed-in user and the workspace info (which the person
     * pickers and member lists wait on); without forceRefresh what is already held is kept.
     */
    fun initTeamsAndUsers(forceRefresh: Boolean = false) {
        getTeams(forceRefresh)
        getUsers(forceRefresh)
        getAuthUser(forceRefresh)
        getWorkspaceInfo(forceRefresh)
    }

    fun initTeamsAndUsersIfNeeded() = initTeamsAndUsers(false)

    fun getFeatureAccess(forceRefresh: Boolean = false) = viewModelScope.launch {
        featuresAccessRepository.getFeaturesAccess(forceRefresh)
    }

    fun clearHomeCashedData() {
        homeRepository.clearCachedData()
    }

    /**
     * Forgets the session here at once and tells the server; cached data of the account goes too.
     */
    fun logout() {
        homeRepository.clearCachedData()
        teamsRepository.clearCachedData()
        usersRepository.clearCachedData()
        // The refresh token is read before the preferences are cleared. An empty string is sent
        // when none was stored.
        val logoutReq = LogoutReq(preferences.refreshToken ?: "")
        preferences.refreshToken = null
        preferences.accessToken = null
        preferences.workspaceSlug = null
        // Local state is already gone, so a failed server call does not keep the session here.
        // Collection is tied to this launched coroutine.
        viewModelScope.launch { settingsRepository.logout(logoutReq).launchIn(this) }
    }
}
