/*
 * Drives a sign-up screen: it holds the four text inputs and the terms checkbox, validates them,
 * enables the register button, and creates the account either with a password or through an OAuth
 * provider. Both paths end in exchangeToken, which trades a token for access and refresh tokens,
 * saves them in Preferences, and emits RegistrationSuccess. Screen state lives in StateFlows that
 * the fragment observes. One-shot outcomes such as errors, the OAuth URL and success go out
 * through a buffered channel. The provider list is fetched once when the view model is created.
 */
package com.valvivik.android.ui.register

import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.auth_provider.AuthProviderItem
import com.valvivik.android.data.model.exchange.ExchangeReq
import com.valvivik.android.data.model.register.Organization
import com.valvivik.android.data.model.register.RegisterReq
import com.valvivik.android.data.model.register.RegisterUser
import com.valvivik.android.data.repository.AuthProvidersRepository
import com.valvivik.android.data.repository.ExchangeRepository
import com.valvivik.android.data.repository.RegisterRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.InputValidation
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class RegisterViewModel @Inject constructor(
    private val registerRepository: RegisterRepository,
    private val exchangeRepository: ExchangeRepository,
    private val authProvidersRepository: AuthProvidersRepository,
    private val preferences: Preferences,
) : BaseViewModel() {

    /**
     * One-shot results for the fragment. Unlike the StateFlows, these are delivered through _event
     * to a single collector and are not replayed to a new observer.
     */
    sealed class UIEvent {
        data class ShowSnackbar(val message: String) : UIEvent()

        data class ShowError(val message: UIText) : UIEvent()

        data class OAuthRegister(val url: String) : UIEvent()

        /**
         * Built only in exchangeToken from the refresh token's claims. suggestOrganizationRename
         * is always false on this screen. authProviderId carries whatever provider was last chosen
         * via OAuthRegister, or null if none was.
         */
        data class RegistrationSuccess(
            val firstTimeAccess: Boolean = false,
            val suggestOrganizationRename: Boolean = false,
            val pendingTermsOfUse: List<String>? = null,
            val acceptedTermsOfUse: List<String>? = null,
            val authProviderId: String? = null,
            val unverifiedEmail: Boolean?,
        ) : UIEvent()
    }

    /**
     * BUFFERED capacity keeps events sent while the fragment is not collecting, so send only
     * suspends once the buffer is full. receiveAsFlow hands each event to exactly one collector.
     */
    private val _event = Channel<UIEvent>(Channel.BUFFERED)
    internal val event = _event.receiveAsFlow()

    /**
     * Holds the loading flag, per-field error messages, the terms checkbox and the provider list
     * shown as buttons.
     */
    private val _registerState = MutableStateFlow(RegisterFragmentState())
    val registerFragmentStateFlow: StateFlow<RegisterFragmentState> = _registerState

    /**
     * Raw input text is kept apart from _registerState. register, the Validate events and
     * updateRegisterButtonState all read it from here.
     */
    private val _organizationInputState = MutableStateFlow("")
    val organizationInputState: StateFlow<String> = _organizationInputState

    private val _nameInputState = MutableStateFlow("")
    val nameInputState: StateFlow<String> = _nameInputState

    private val _emailInputState = MutableStateFlow("")
    val emailInputState: StateFlow<String> = _emailInputState

    private val _passwordInputState = MutableStateFlow("")
    val passwordInputState: StateFlow<String> = _passwordInputState

    /**
     * True only when the terms box is checked and all four validators return null. It is
     * recomputed after every input or checkbox change.
     */
    private val _registerButtonState = MutableStateFlow(false)
    val registerButtonState = _registerButtonState.asStateFlow()

    /**
     * Set only when an OAuth provider with a URL is chosen, and never cleared afterwards. A later
     * password sign-up would therefore still report that provider in RegistrationSuccess.
     */
    private var authProviderId: String? = null

    /**
     * Sends the inputs exactly as typed, together with the device's time zone ID and BCP 47
     * language tag. The repository flow is collected inside the launched coroutine via
     * launchIn(this), so it stops when viewModelScope is cancelled.
     */
    private fun register() {
        viewModelScope.launch {
            registerRepository.register(
                registerReq = RegisterReq(
                    user = RegisterUser(
                        displayName = nameInputState.value,
                        email = emailInputState.value,
                        password = passwordInputState.value,
                    ),
                    organization = Organization(organizationInputState.value),
                    timeZone = TimeZone.getDefault().id,
                    locale = Locale.getDefault().toLanguageTag(),
                ),
            ).onEach { result ->
                when (result) {
                    is Resource.Error -> {
                        _registerState.value =
                            registerFragmentStateFlow.value.copy(isLoading = false)
                        // If the error carries no message, loading is cleared and nothing is
                        // shown.
                        result.errorType?.errorMessage?.let {
                            _event.send(UIEvent.ShowError(it))
                        }
                    }
                    is Resource.Loading -> {
                        _registerState.value = _registerState.value.copy(isLoading = true)
                    }
                    is Resource.Success -> {
                        // A success response without a token is reported as a general error.
                        when (val token = result.data?.token) {
                            null -> {
                                ErrorType.ErrorGeneral().errorMessage?.let {
                                    _event.send(UIEvent.ShowError(it))
                                }
                            }
                            else -> {
                                // The time offset is derived from the token before it is saved.
                                // The same registration token is then passed to exchangeToken as
                                // the refresh token.
                                preferences.setTimeOffset(JWTUtils.calculateTimeOffset(token))
                                preferences.setAccessToken(token)
                                exchangeToken(token)
                            }
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun updateRegisterButtonState() {
        viewModelScope.launch(Dispatchers.Default) {
            // Each validator returns null for valid input. Because && short-circuits, an unchecked
            // terms box skips the validators entirely. Every call launches a separate coroutine on
            // Dispatchers.Default.
            _registerButtonState.value = _registerState.value.cakeTermsAndConditionsChecked &&
                    InputValidation.validateEmail(_emailInputState.value) == null &&
                    InputValidation.validateOrganizationName(_organizationInputState.value) == null &&
                    InputValidation.validateName(_nameInputState.value) == null &&
                    InputValidation.validatePassword(_passwordInputState.value) == null
        }
    }

    fun onEvent(event: RegisterEvent) {
        when (event) {
            is RegisterEvent.EnteredEmail -> {
                _emailInputState.value = event.value
                // A field is revalidated while typing only if it is already flagged. An existing
                // error therefore updates or clears as the user types, while new errors appear
                // only through the explicit Validate events.
                if (event.hasError)
                    onEvent(RegisterEvent.ValidateEmailInput)
                updateRegisterButtonState()
            }

            is RegisterEvent.EnteredName -> {
                _nameInputState.value = event.value
                if (event.hasError)
                    onEvent(RegisterEvent.ValidateNameInput)
                updateRegisterButtonState()
            }

            is RegisterEvent.EnteredOrganization -> {
                _organizationInputState.value = event.value
                if (event.hasError) {
                    onEvent(RegisterEvent.ValidateOrganizationInput)
                }
                updateRegisterButtonState()
            }

            is RegisterEvent.EnteredPassword -> {
                _passwordInputState.value = event.value
                if (event.hasError)
                    onEvent(RegisterEvent.ValidatePasswordInput)
                updateRegisterButtonState()
            }

            // No check of registerButtonState is made here; enabling the button is the only gate.
            RegisterEvent.Register -> {
                register()
            }

            is RegisterEvent.CakeTermsAndConditionsChecked -> {
                _registerState.value =
                    _registerState.value.copy(cakeTermsAndConditionsChecked = event.value)
                updateRegisterButtonState()
            }

            is RegisterEvent.OAuthRegister -> {
                viewModelScope.launch {
                    // authProviderId is recorded before the URL event is sent. A provider with a
                    // null URL produces an error and leaves authProviderId unchanged.
                    event.authProvider.url?.let {
                        authProviderId = event.authProvider.id
                        _event.send(UIEvent.OAuthRegister(it))
                    } ?: _event.send(UIEvent.ShowError(UIText.StringResource(R.string.o_auth_2_provider_url_null)))
                }
            }

            is RegisterEvent.OAuthRegisterResult -> {
                viewModelScope.launch {
                    when {
                        // A token takes precedence over an error when both are present. If both
                        // are null, the generic error is shown.
                        event.token != null -> {
                            exchangeToken(event.token)
                        }

                        event.error != null -> {
                            _event.send(UIEvent.ShowError(UIText.DynamicString(event.error)))
                        }

                        else -> {
                            _event.send(UIEvent.ShowError(UIText.StringResource(R.string.error_something_went_wrong)))
                        }
                    }
                }
            }

            // A null result means the input is valid, so storing it clears any error already
            // displayed for that field.
            RegisterEvent.ValidateEmailInput -> {
                val emailError = InputValidation.validateEmail(_emailInputState.value)
                _registerState.value =
                    _registerState.value.copy(emailError = emailError)
            }

            RegisterEvent.ValidateNameInput -> {
                val nameError = InputValidation.validateName(_nameInputState.value)
                _registerState.value =
                    _registerState.value.copy(nameError = nameError)
            }

            RegisterEvent.ValidateOrganizationInput -> {
                val organizationError =
                    InputValidation.validateOrganizationName(_organizationInputState.value)
                _registerState.value =
                    _registerState.value.copy(organizationError = organizationError)
            }

            RegisterEvent.ValidatePasswordInput -> {
                val passwordError = InputValidation.validatePassword(_passwordInputState.value)
                _registerState.value =
                    _registerState.value.copy(passwordError = passwordError)
            }
        }
    }

    /**
     * Runs after the property initializers above, so _registerState already exists when the
     * provider results arrive.
     */
    init {
        getAuthProviders()
    }

    private fun getAuthProviders(organisation: String? = null) {
        viewModelScope.launch {
            // Error and Loading results are ignored, so a failed fetch leaves the current provider
            // list unchanged.
            authProvidersRepository.getAuthProviders().collect { result ->
                when (result) {
                    is Resource.Error -> {}
                    is Resource.Loading -> {}
                    is Resource.Success -> {
                        // The "usernamepassword" entry is removed. "googleglobal" and "apple" get
                        // a logo and a sign-up label. Any other id keeps AuthProviderItem's
                        // defaults: for example, a list of usernamepassword, apple and a third id
                        // becomes two items, apple with its logo and the third without.
                        result.data?.let { list ->
                            _registerState.update { state ->
                                state.copy(
                                    false,
                                    authProviders = list.filter { it.id != "usernamepassword" }
                                        .map {
                                            when (it.id) {
                                                "googleglobal" -> AuthProviderItem(
                                                    authProvider = it,
                                                    logo = R.drawable.ic_google_logo,
                                                    label = R.string.button_sign_up_with_google,
                                                )

                                                "apple" -> AuthProviderItem(
                                                    authProvider = it,
                                                    logo = R.drawable.ic_apple_logo,
                                                    label = R.string.button_sign_up_with_apple,
                                                )

                                                else -> AuthProviderItem(
                                                    authProvider = it,
                                                )
                                            }
                                        },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Despite being suspend, this only launches a coroutine and returns at once, so callers do not
     * wait for the exchange to finish.
     */
    private suspend fun exchangeToken(token: String) {
        viewModelScope.launch {
            // The org claim becomes orgId in the exchange request. If the token cannot be decoded
            // or has no org, the whole screen state is replaced with defaults and no event is
            // sent.
            val org = JWTUtils.decode(token)?.org ?: run {
                _registerState.value = RegisterFragmentState()
                return@launch
            }

            exchangeRepository.exchange(
                ExchangeReq(
                    refreshToken = token,
                    orgId = org,
                ),
            ).collect {
                when (it) {
                    is Resource.Error -> {
                        // On failure the screen state resets to defaults, which also clears the
                        // provider list and the terms flag. An error is shown only when a message
                        // exists.
                        _registerState.value = RegisterFragmentState()
                        it.errorType?.errorMessage?.let { error ->
                            _event.send(UIEvent.ShowError(error))
                        }
                    }

                    is Resource.Loading -> {}

                    is Resource.Success -> {
                        when (val data = it.data) {
                            null -> {
                                _registerState.value = RegisterFragmentState()
                                ErrorType.ErrorGeneral().errorMessage?.let { error ->
                                    _event.send(UIEvent.ShowError(error))
                                }
                            }

                            else -> {
                                // Saves the new access token, its derived time offset and the new
                                // refresh token before telling the fragment about success.
                                preferences.setTimeOffset(JWTUtils.calculateTimeOffset(data.accessToken))
                                preferences.setAccessToken(data.accessToken)
                                preferences.setRefreshToken(data.refreshToken)

                                // Flags are read from the refresh token, not the access token. If
                                // decoding fails, firstTimeAccess falls back to false and the
                                // remaining claims are sent as null.
                                val token = JWTUtils.decode(data.refreshToken)

                                _event.send(
                                    UIEvent.RegistrationSuccess(
                                        firstTimeAccess = token?.firstTimeAccess ?: false,
                                        suggestOrganizationRename = false,
                                        pendingTermsOfUse = token?.pendingTermsOfUse,
                                        acceptedTermsOfUse = token?.acceptedTermsOfUse,
                                        authProviderId = authProviderId,
                                        unverifiedEmail = token?.unverifiedEmail,
                                    ),
                                )

                            }
                        }
                    }
                }
            }

        }
    }
}
