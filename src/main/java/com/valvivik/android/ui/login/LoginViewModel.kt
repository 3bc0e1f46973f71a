/*
 * Drives a login screen. It holds the email, password and organization inputs, writes validation
 * errors into one LoginFragmentState, and enables the login button only when all three inputs
 * pass. Password login stores an access token, asks for an exchange token and trades it for
 * organization-scoped tokens. OAuth login takes a provider token and looks up the user's
 * organizations, exchanging at once when there is exactly one. Each successful exchange writes
 * tokens to Preferences and emits Resource.Success on loginFlow, while messages and navigation
 * requests go out on the event channel. Construction loads the auth providers and clears any
 * stored session, keeping the previous org and user ids from the old refresh token first.
 */
package com.valvivik.android.ui.login

import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.auth_provider.AuthProviderItem
import com.valvivik.android.data.model.exchange.ExchangeReq
import com.valvivik.android.data.model.login.LoginReq
import com.valvivik.android.data.model.login.LoginResp
import com.valvivik.android.data.repository.AuthProvidersRepository
import com.valvivik.android.data.repository.ExchangeRepository
import com.valvivik.android.data.repository.LoginRepository
import com.valvivik.android.data.repository.OrganizationRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.InputValidation
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the repositories for login, organizations, token exchange and auth providers, plus
 * the Preferences this class reads and writes for tokens, organization and time offset.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repository: LoginRepository,
    private val organizationRepository: OrganizationRepository,
    private val exchangeRepository: ExchangeRepository,
    private val authProvidersRepository: AuthProvidersRepository,
    private val preferences: Preferences
) : BaseViewModel() {
    /**
     * A buffered channel holds events sent before the UI collects, instead of dropping them.
     * receiveAsFlow hands each event to one collector once, so an error or navigation request is
     * not replayed the way a StateFlow would replay its last value.
     */
    private val _event = Channel<UIEvent>(Channel.BUFFERED)
    internal val event: Flow<UIEvent> = _event.receiveAsFlow()

    /**
     * Carries one-shot login results: Loading and Error from password login, and the final tokens
     * from either exchange path.
     */
    private val _loginFlow = Channel<Resource<LoginResp>>(Channel.BUFFERED)
    val loginFlow: Flow<Resource<LoginResp>> = _loginFlow.receiveAsFlow()

    /**
     * One state object for field errors, loading flags and the provider list; each change uses
     * copy so the other fields are kept.
     */
    private val _loginStateFlow = MutableStateFlow(LoginFragmentState())
    val loginFragmentStateFlow: StateFlow<LoginFragmentState> = _loginStateFlow

    private val _emailInputState = MutableStateFlow("")
    val emailInputState: StateFlow<String> = _emailInputState

    private val _organizationInputState = MutableStateFlow("")
    val organizationInputState: StateFlow<String> = _organizationInputState

    /**
     * No public flow exposes the password; only the validators read it.
     */
    private val _passwordInputState = MutableStateFlow("")

    /**
     * Becomes true only when all three inputs validate; it is recomputed after each edit and after
     * each login or exchange failure.
     */
    private val _loginButtonState = MutableStateFlow(false)
    val loginButtonState = _loginButtonState.asStateFlow()

    /**
     * Id of the provider whose URL was last sent out as an OAuthLogin event.
     */
    var authProviderId: String? = null
    /**
     * Filled in init from the stored refresh token before that token is cleared, so the last
     * session's org and user ids outlive the logout. Stays null when there was no refresh token or
     * it did not decode.
     */
    var previousOrgId: Long? = null
    var previousUserId: String? = null

    init {
        getAuthProviders()
        // Both ids are read from the same token, which must happen here, before the clearing below
        // removes it.
        preferences.refreshToken?.let { jwt ->
            previousOrgId = JWTUtils.decode(jwt)?.orgId
            previousUserId = JWTUtils.decode(jwt)?.sub
        }
        // Every new instance discards the stored session, so a login always starts with no tokens
        // and no organization.
        preferences.accessToken = null
        preferences.refreshToken = null
        preferences.organization = null
    }

    /**
     * For text entry, the value is stored first. A field is re-validated only when the event says
     * it already shows an error, so typing can clear an error but does not raise a new one. The
     * button state is recomputed in all three cases.
     */
    fun onEvent(event: LoginFragmentEvent) {
        when (event) {
            is LoginFragmentEvent.EnteredEmail -> {
                _emailInputState.value = event.value
                if (event.hasError) {
                    onEvent(LoginFragmentEvent.ValidateEmailInput)
                }
                updateLoadingButtonState()
            }

            is LoginFragmentEvent.EnteredPassword -> {
                _passwordInputState.value = event.value
                if (event.hasError) {
                    onEvent(LoginFragmentEvent.ValidatePasswordInput)
                }
                updateLoadingButtonState()
            }

            is LoginFragmentEvent.EnteredOrganization -> {
                _organizationInputState.value = event.value
                if (event.hasError) {
                    onEvent(LoginFragmentEvent.ValidateOrganizationInput)
                }
                updateLoadingButtonState()
            }

            is LoginFragmentEvent.Login -> Unit

            is LoginFragmentEvent.ValidateEmailInput -> {
                // The validators return null for valid input, so a valid value clears emailError
                // in the copy.
                val error = InputValidation.validateEmail(_emailInputState.value)
                _loginStateFlow.value = _loginStateFlow.value.copy(emailError = error)
            }

            LoginFragmentEvent.ValidatePasswordInput -> {
                val error = InputValidation.validatePassword(_passwordInputState.value)
                _loginStateFlow.value = _loginStateFlow.value.copy(passwordError = error)
            }

            LoginFragmentEvent.ValidateOrganizationInput -> {
                val error =
                    InputValidation.validateOrganizationURL(_organizationInputState.value)
                _loginStateFlow.value =
                    _loginStateFlow.value.copy(organizationError = error)
            }

            is LoginFragmentEvent.OAuthLogin -> {
                // A provider without a URL produces an error message instead of an OAuth launch.
                // authProviderId is set only when a URL exists.
                viewModelScope.launch {
                    event.authProvider.url?.let {
                        authProviderId = event.authProvider.id
                        _event.send(UIEvent.OAuthLogin(it))
                    } ?: _event.send((UIEvent.ShowError(UIText.StringResource(R.string.o_auth_2_provider_url_null))))
                }

            }

            is LoginFragmentEvent.OAuthLoginResult -> {
                // The token takes precedence over the error. For example, token "abc" with error
                // "x" fetches organizations and ignores "x". With neither set, the generic message
                // is shown.
                viewModelScope.launch {
                    event.token?.let { token ->
                        getUserOrganizations(token)
                    } ?: event.error?.let { error ->
                        _event.send(UIEvent.ShowError(UIText.DynamicString(error)))
                    } ?: run {
                        _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                    }
                }
            }
        }
    }

    /**
     * Loading results and a success with null data are ignored. An error shows the generic
     * message.
     */
    private fun getUserOrganizations(token: String) {
        viewModelScope.launch {
            organizationRepository.getUserOrganizations(token).collect { result ->
                when (result) {
                    is Resource.Success -> {
                        result.data?.let {
                            // A list of size 1 is exchanged right away using its slug. Sizes 0 or
                            // 3 send the raw token to the UI as OAuthSuccess instead.
                            if (it.size == 1) {
                                exchangeToken(token, it.first().slug)
                            } else {
                                _event.send(UIEvent.OAuthSuccess(token))
                            }
                        }
                    }

                    is Resource.Error -> {
                        _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * OAuth exchange by explicit slug. Unlike the overload used after password login, it does not
     * touch isLoggingIn or the button, since the OAuth path never sets them.
     */
    private fun exchangeToken(token: String, organizationSlug: String) {
        viewModelScope.launch {
            exchangeRepository.exchange(ExchangeReq(token, organizationSlug))
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            result.data?.let {
                                // The offset is derived from the new access token and stored
                                // together with both tokens before the success is emitted.
                                preferences.timeOffset =
                                    JWTUtils.calculateTimeOffset(result.data.accessToken)
                                preferences.accessToken = result.data.accessToken
                                preferences.refreshToken = result.data.refreshToken
                                _loginFlow.send(
                                    Resource.Success(
                                        LoginResp(
                                            accessToken = result.data.accessToken,
                                            refreshToken = result.data.refreshToken
                                        )
                                    )
                                )
                            } ?: run {
                                _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                            }

                        }

                        is Resource.Error -> {
                            // ViewerRoleNotEnabled may carry its own message. When that message is
                            // null, the generic one is used.
                            if (result.errorType is ErrorType.ViewerRoleNotEnabled) {
                                val errorMessage = result.errorType.errorMessage
                                _event.send(UIEvent.ShowError(errorMessage ?: UIText.StringResource(R.string.error_something_went_wrong)))
                            }else{
                                _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                            }

                        }

                        else -> Unit
                    }
                }
        }
    }

    /**
     * Loading sets isLoading, and success or error clears it. On success, "usernamepassword" only
     * toggles the password form and is removed from the buttons. "apple" and "googleglobal" get an
     * icon and label, and other ids keep the defaults. Example: ids [usernamepassword, apple, foo]
     * give isUsernamePasswordEnabled true and two buttons, apple with its logo and foo plain.
     */
    fun getAuthProviders(organisation: String? = null) {
        viewModelScope.launch {
            authProvidersRepository.getAuthProviders().collect { result ->
                when (result) {
                    is Resource.Success -> {
                        // With null data, isLoading keeps whatever value the Loading step set.
                        result.data?.let { authProviders ->
                            _loginStateFlow.update { currentState ->
                                currentState.copy(
                                    isLoading = false,
                                    isUsernamePasswordEnabled = authProviders.any { item -> item.id == "usernamepassword" },
                                    authProviders = authProviders
                                        .filterNot { it.id == "usernamepassword" }
                                        .map { authProvider ->
                                            when (authProvider.id) {
                                                "apple" -> AuthProviderItem(
                                                    id = authProvider,
                                                    iconId = R.drawable.ic_apple_logo,
                                                    stringId = R.string.button_continue_with_apple
                                                )

                                                "googleglobal" -> AuthProviderItem(
                                                    id = authProvider,
                                                    iconId = R.drawable.ic_google_logo,
                                                    stringId = R.string.button_continue_with_google
                                                )

                                                else -> {
                                                    AuthProviderItem(id = authProvider)
                                                }
                                            }
                                        }
                                )
                            }
                        }

                    }

                    is Resource.Loading -> {
                        _loginStateFlow.update {
                            it.copy(
                                isLoading = true
                            )
                        }
                    }

                    is Resource.Error -> {
                        viewModelScope.launch {
                            if (result.errorType is ErrorType.ErrorOutdatedClientVersion) {
                            } else if (result.errorType is ErrorType.TimeoutException) {
                                // Timeouts get the check-your-connection message instead of the
                                // generic one.
                                _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_timeout_check_your_internet_connection)))
                            } else {
                                _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                            }
                            // isLoading is reset whichever error branch ran above.
                            _loginStateFlow.update { currentState ->
                                currentState.copy(
                                    isLoading = false
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs off the main thread and reads the current three values. The button is enabled only when
     * every validator returns null. Example: a valid email and password with a blank organization
     * URL give false.
     */
    private fun updateLoadingButtonState() {
        viewModelScope.launch(Dispatchers.Default) {
            val isShowError = InputValidation.validatePassword(_passwordInputState.value) == null &&
                    InputValidation.validateOrganizationURL(_organizationInputState.value) == null &&
                    InputValidation.validateEmail(_emailInputState.value) == null

            _loginButtonState.value = isShowError
        }
    }

    /**
     * Loading disables the button and sets isLoggingIn. Error clears isLoggingIn and maps each
     * error type to its message. Success stores the access token and offset, then moves on to the
     * exchange step. launchIn(this) collects as a child of the launched coroutine.
     */
    fun login(loginReq: LoginReq) {
        viewModelScope.launch {
            repository.login(loginReq).onEach {
                when (it) {
                    is Resource.Loading -> {
                        // Loading and Error are forwarded on loginFlow. Success is not forwarded
                        // here, because the exchanged tokens are sent later instead.
                        _loginFlow.send(it)
                        _loginStateFlow.update { currentState ->
                            currentState.copy(
                                isLoggingIn = true
                            )
                        }
                        _loginButtonState.value = false
                    }

                    is Resource.Error -> {
                        _loginFlow.send(it)
                        _loginStateFlow.value = _loginStateFlow.value.copy(isLoggingIn = false)
                        // Re-enables the button from the current inputs, since the Loading step
                        // forced it to false.
                        updateLoadingButtonState()
                        when (it.errorType) {
                            is ErrorType.ErrorBadCredentials -> {
                                _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_bad_credentials)))
                            }

                            is ErrorType.TimeoutException -> {
                                _event.send(
                                    UIEvent.ShowError(
                                        UIText.StringResource(
                                            R.string.error_timeout_check_your_internet_connection
                                        )
                                    )
                                )
                            }

                            is ErrorType.ViewerRoleNotEnabled -> {
                                val errorMessage = it.errorType.errorMessage
                                _event.send(UIEvent.ShowError(errorMessage?: UIText.StringResource(R.string.error_something_went_wrong)))
                            }

                            is ErrorType.ErrorUnauthorized -> {
                                _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_unauthorised)))
                            }

                            else -> {
                                _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                            }
                        }
                    }

                    is Resource.Success -> {
                        // The offset falls back to 0 when the response has no access token.
                        preferences.timeOffset =
                            it.data?.accessToken?.let { token -> JWTUtils.calculateTimeOffset(token) }
                                ?: 0L
                        preferences.accessToken = it.data?.accessToken
                        // isLoggingIn stays true through the exchange step and is cleared only if
                        // that step fails.
                        getExchangeToken()
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Requests an exchange token. A null token or an error clears isLoggingIn and shows the
     * generic message. Loading is ignored.
     */
    private fun getExchangeToken() {
        viewModelScope.launch {
            exchangeRepository.generateExchangeToken().collect { exchangeTokenResult ->
                when (exchangeTokenResult) {
                    is Resource.Success -> {
                        exchangeTokenResult.data?.token?.let { token ->
                            exchangeToken(token)
                        } ?: run {
                            _loginStateFlow.update { it.copy(isLoggingIn = false) }
                            _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                        }
                    }

                    is Resource.Error -> {
                        _loginStateFlow.update { it.copy(isLoggingIn = false) }
                        _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * The slug comes from the org claim of the exchange token. When the token does not decode or
     * has no org, an error is sent and no request is made. The function only launches a coroutine,
     * so it returns before the exchange runs.
     */
    private suspend fun exchangeToken(token: String) {
        viewModelScope.launch {
            val slug =
                JWTUtils.decode(token)?.org ?: run {
                    _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                    return@launch
                }
            exchangeRepository.exchange(ExchangeReq(token, slug))
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            result.data?.let {
                                preferences.timeOffset =
                                    JWTUtils.calculateTimeOffset(result.data.accessToken)
                                preferences.accessToken = result.data.accessToken
                                preferences.refreshToken = result.data.refreshToken
                                // The password path reaches its end here. The UI learns of success
                                // through loginFlow, with the tokens already stored in
                                // Preferences.
                                _loginFlow.send(
                                    Resource.Success(
                                        LoginResp(
                                            accessToken = result.data.accessToken,
                                            refreshToken = result.data.refreshToken
                                        )
                                    )
                                )
                            } ?: run {
                                _loginStateFlow.update { it.copy(isLoggingIn = false) }
                                _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                            }

                        }

                        is Resource.Error -> {
                            // A failed exchange undoes the logging-in state and recomputes the
                            // button, so the user can retry.
                            _loginStateFlow.update { it.copy(isLoggingIn = false) }
                            updateLoadingButtonState()
                            if (result.errorType is ErrorType.ViewerRoleNotEnabled) {
                                val errorMessage = result.errorType.errorMessage
                                _event.send(UIEvent.ShowError(errorMessage ?: UIText.StringResource(R.string.error_something_went_wrong)))
                            } else {
                                _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                            }

                        }

                        else -> Unit
                    }
                }
        }
    }

    /**
     * One-off messages and requests consumed through event. UIText lets a message be either a
     * string resource or dynamic text from the server.
     */
    sealed class UIEvent() {
        data class ShowSnackbar(val message: UIText) : UIEvent()
        object LoginSuccess : UIEvent()
        data class ShowError(val message: UIText) : UIEvent()
        object FailedToLoadAuthProviders : UIEvent()
        data class OAuthLogin(val url: String) : UIEvent()
        data class OAuthSuccess(val token: String) : UIEvent()
    }
}
