/*
 * Runs a login screen. On creation it loads the sign-in methods the server offers and reads a
 * saved custom base URL. It also records the workspace and user from any stored refresh token,
 * then clears the stored tokens and workspace slug. Form state and base-URL state live in two
 * state flows, while one-off outcomes such as errors, a started email challenge or an OAuth
 * redirect go through a buffered channel that is exposed as a flow. Email login goes through
 * emailEntered and validateEmail, then authInitiate, while OAuth login goes through oAuthLogin and
 * then onOAuthLoginResult with what the external step returned.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up

import android.net.Uri
import android.util.Patterns
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.auth_provider.AuthProviderItem
import com.valvivik.android.data.repository.AuthProvidersRepository
import com.valvivik.android.data.repository.AuthRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.InputValidation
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

class LoginViewModel @Inject constructor(
    private val authProvidersRepository: AuthProvidersRepository,
    private val authRepository: AuthRepository,
    private val preferences: Preferences,
) : BaseViewModel() {

    /**
     * One-shot outcomes for the screen, each sent through _event rather than held in state, so
     * they are not re-shown from a stored value.
     */
    sealed class UIEvent {
        data object FailedToLoadAuthProviders : UIEvent()
        data object LoginSuccess : UIEvent()
        data class AccountLocked(val email: String) : UIEvent()
        data class AuthInitiateSuccess(
            val email: String,
            val challengeId: Long,
            val resendEmailBlockedUntil: String
        ) : UIEvent()
        data class OAuthLogin(val url: String) : UIEvent()
        data class OAuthSuccess(val token: String) : UIEvent()
        data class ShowErrorMessage(val message: UIText) : UIEvent()
    }

    /**
     * With a buffered channel, send suspends only when the buffer is full, and events sent before
     * the screen collects wait in the buffer; receiveAsFlow hands each event to a single
     * collector.
     */
    private val _event = Channel<UIEvent>(Channel.BUFFERED)
    internal val event: Flow<UIEvent> = _event.receiveAsFlow()

    private val _loginStateFlow = MutableStateFlow(LoginFragmentState())
    val loginFragmentStateFlow: StateFlow<LoginFragmentState> = _loginStateFlow

    data class BaseURLState(
        val url: String? = null,
        val error: UIText? = null
    )
    private val _baseUrlState = MutableStateFlow(BaseURLState())
    val baseUrlState = _baseUrlState.asStateFlow()

    /**
     * Set only by oAuthLogin, just before the OAuthLogin event, so it holds the id of the last
     * provider whose URL was sent; it stays null until then.
     */
    var authProviderId: String? = null

    /**
     * Filled only in init from the refresh token present at creation; both stay null when there is
     * no token or when decoding yields null.
     */
    var previousWorkspaceId: Long? = null
    var previousUserId: String? = null

    init {
        getAuthProviders()

        val savedUrl = preferences.debugCustomBaseUrl

        // validateUrl returns early on null, so a missing saved URL leaves the error unset.
        validateUrl(savedUrl)
        _baseUrlState.update { it.copy(url = savedUrl) }

        // Remember the previous session's workspace and user before the tokens are cleared.
        val refreshToken = preferences.refreshToken
        if (refreshToken != null) {
            previousWorkspaceId = JWTUtils.decode(refreshToken)?.workspaceId
            previousUserId = JWTUtils.decode(refreshToken)?.sub
        }

        // Every creation of this view model drops the stored session, which is why the refresh
        // token must be read above first.
        preferences.accessToken = null
        preferences.refreshToken = null
        preferences.workspaceSlug = null
    }

    fun validateEmail(): Boolean {
        // A null entry is validated as an empty string, and the result is true only when
        // InputValidation returns no error.
        val error = InputValidation.validateEmail(_loginStateFlow.value.emailEntered ?: "")
        _loginStateFlow.value = _loginStateFlow.value.copy(emailInputError = error)
        return error == null
    }

    fun emailEntered(text: String) {
        _loginStateFlow.value = _loginStateFlow.value.copy(
            emailEntered = text,
            emailBanned = if (text != _loginStateFlow.value.emailBanned) null else _loginStateFlow.value.emailBanned
        )

        // Revalidation runs only once an error is showing, so the error clears as the user
        // corrects the input, while a first entry is not flagged mid-typing.
        if (_loginStateFlow.value.emailInputError != null) {
            validateEmail()
        }
    }

    fun getAuthProviders() {
        viewModelScope.launch {
            // Each Resource emitted by the repository is handled in order: Loading sets the
            // spinner flag, and Error or Success clears it.
            authProvidersRepository.getAuthProviders().collect {
                when (it) {
                    is Resource.Error -> viewModelScope.launch {
                        // An outdated-client error shows no message from here, but the loading
                        // flag below is still cleared.
                        if (it.errorType !is ErrorType.ErrorOutdatedClientVersion) {
                            when (it.errorType) {
                                is ErrorType.TimeoutException -> {
                                    _event.send(
                                        UIEvent.ShowErrorMessage(
                                            UIText.StringResource(R.string.error_timeout_check_your_internet_connection)
                                        )
                                    )
                                }
                                else -> {
                                    _event.send(
                                        UIEvent.ShowErrorMessage(
                                            UIText.StringResource(R.string.error_something_went_wrong)
                                        )
                                    )
                                }
                            }
                        }
                        _loginStateFlow.update { it.copy(loadingAuthProviders = false) }
                    }
                    is Resource.Loading -> {
                        _loginStateFlow.update { it.copy(loadingAuthProviders = true) }
                    }
                    is Resource.Success -> {
                        // A null data list leaves the state unchanged.
                        it.data?.let { authProviders ->
                            val hasUsernamePassword = authProviders.any { it.id == "usernamepassword" }
                            val externalAuthProviders = authProviders.filterNot { it.id == "usernamepassword" }

                            // Only "apple" and "googleglobal" get an icon and title resource; any
                            // other id is wrapped with its data alone.
                            val authProviderItems = externalAuthProviders.map { authProviderData ->
                                when (authProviderData.id) {
                                    "apple" -> AuthProviderItem(
                                        authProvider = authProviderData,
                                        iconRes = R.drawable.ic_apple_logo,
                                        titleRes = R.string.button_continue_with_apple,
                                    )
                                    "googleglobal" -> AuthProviderItem(
                                        authProvider = authProviderData,
                                        iconRes = R.drawable.ic_google_logo,
                                        titleRes = R.string.button_continue_with_google,
                                    )
                                    else -> AuthProviderItem(authProviderData)
                                }
                            }

                            _loginStateFlow.update { state ->
                                state.copy(
                                    loadingAuthProviders = false,
                                    hasUsernameAndPasswordLogin = hasUsernamePassword,
                                    authProviders = authProviderItems
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts an emailed login challenge for the given address and maps each outcome either to an
     * event or to a state change.
     */
    fun authInitiate(email: String) {
        viewModelScope.launch {
            authRepository.authInitiateChallenge(email).collect {
                when (it) {
                    is Resource.Error -> {
                        when (it.errorType) {
                            is ErrorType.ErrorBadCredentials -> {
                                _event.send(UIEvent.ShowErrorMessage(UIText.StringResource(R.string.error_bad_credentials)))
                            }
                            is ErrorType.TimeoutException -> {
                                _event.send(
                                    UIEvent.ShowErrorMessage(
                                        UIText.StringResource(R.string.error_timeout_check_your_internet_connection)
                                    )
                                )
                            }
                            is ErrorType.ViewerRoleNotEnabled -> {
                                // The server-supplied message is used when present, otherwise the
                                // generic error text.
                                _event.send(
                                    UIEvent.ShowErrorMessage(
                                        it.errorType.errorMessage ?: UIText.StringResource(R.string.error_something_went_wrong)
                                    )
                                )
                            }
                            is ErrorType.ErrorUnauthorized -> {
                                _event.send(UIEvent.ShowErrorMessage(UIText.StringResource(R.string.error_unauthorised)))
                            }
                            is ErrorType.AccountLockActive -> {
                                _event.send(
                                    UIEvent.AccountLocked(
                                        email = email
                                    )
                                )
                            }
                            is ErrorType.BannedEmail -> {
                                // A banned email produces no event; it is only marked in state,
                                // and it is cleared by emailEntered when the text changes or by a
                                // later success.
                                _loginStateFlow.update { state ->
                                    state.copy(emailBanned = email)
                                }
                            }
                            else -> {
                                _event.send(UIEvent.ShowErrorMessage(UIText.StringResource(R.string.error_something_went_wrong)))
                            }
                        }
                        // After any error, including a banned email or a locked account, the login
                        // button stops loading.
                        _loginStateFlow.update { it.copy(loginButtonLoading = false) }
                    }
                    is Resource.Loading -> {
                        _loginStateFlow.update { it.copy(loginButtonLoading = true) }
                    }
                    is Resource.Success -> {
                        _loginStateFlow.update { it.copy(loginButtonLoading = false, emailBanned = null) }

                        // With null data the button is reset but no success event is sent.
                        it.data?.let { data ->
                            _event.send(
                                UIEvent.AuthInitiateSuccess(
                                    email,
                                    data.id,
                                    data.resendEmailBlockedUntil
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    fun oAuthLogin(item: AuthProviderItem) {
        viewModelScope.launch {
            // A provider without a URL gets an error message, and authProviderId keeps its
            // previous value.
            if (item.url != null) {
                authProviderId = item.id
                _event.send(UIEvent.OAuthLogin(item.url))
            } else {
                _event.send(UIEvent.ShowErrorMessage(UIText.StringResource(R.string.o_auth_2_provider_url_null)))
            }
        }
    }

    fun onOAuthLoginResult(token: String?, error: String?) {
        viewModelScope.launch {
            // A token takes priority when both token and error are given; when neither is given,
            // the generic error is shown.
            when {
                token != null -> {
                    _event.send(UIEvent.OAuthSuccess(token))
                }
                error != null -> {
                    _event.send(UIEvent.ShowErrorMessage(UIText.DynamicString(error)))
                }
                else -> {
                    _event.send(UIEvent.ShowErrorMessage(UIText.StringResource(R.string.error_something_went_wrong)))
                }
            }
        }
    }

    private fun validateUrl(url: String?) {
        if (url == null) return
        // An empty string counts as valid and clears the error; only non-empty input that fails
        // Patterns.WEB_URL gets "Invalid URL".
        val error = if (url.isNotEmpty() && !Patterns.WEB_URL.matcher(url).matches()) UIText.DynamicString("Invalid URL") else null
        _baseUrlState.update { it.copy(error = error) }
    }

    /**
     * Validates the raw input, then derives a host to store as the custom base URL.
     */
    fun saveCustomBaseUrl(baseUrl: String) {
        validateUrl(baseUrl)
        val host = if (baseUrl.startsWith("https://")) {
            Uri.parse(baseUrl).host?.removePrefix("app.")
        } else {
            Uri.parse("https://$baseUrl").host?.removePrefix("app.")
        }

        // The preference stores only the derived host, not the typed URL. A null or empty host
        // clears it, a host matching WEB_URL replaces it, and any other result leaves it as it
        // was.
        if (host.isNullOrEmpty() || Patterns.WEB_URL.matcher(host).matches()) {
            preferences.debugCustomBaseUrl = host
        }

        // The state keeps the raw typed text, so the field shows what was entered while the
        // preference holds the stripped host.
        _baseUrlState.update { it.copy(url = baseUrl) }
    }
}
