/*
 * Handles account creation for a user who arrives with an exchange code. It reads the email from
 * the decoded code and fills the name from user details streamed by the workspace repository. It
 * then validates name, organization and terms-of-use consent, registers, and trades the returned
 * token for access and refresh tokens. Screen state lives in one state flow, while typed name and
 * organization are kept in separate flows. createAccount leads into exchangeToken, which stores
 * the tokens and sets isComplete. Errors from either request go to errorType, and resetErrorState
 * clears them.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.inactive_cake_user

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.exchange.ExchangeReq
import com.valvivik.android.data.model.register.Consent
import com.valvivik.android.data.model.register.Organization
import com.valvivik.android.data.model.register.RegisterReq
import com.valvivik.android.data.model.register.RegisterUserPasswordLess
import com.valvivik.android.data.repository.ExchangeRepository
import com.valvivik.android.data.repository.RegisterRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.InputValidation
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.ZoneId
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CreateAccountInactiveCakeUserViewModel @Inject constructor(
    private val registerRepository: RegisterRepository,
    private val workspaceRepository: WorkspaceRepository,
    internal val exchangeRepository: ExchangeRepository,
    internal val preferences: Preferences,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    /**
     * Holds the screen state. Every method changes it through update or by copying value.
     */
    internal val _stateFlow =
        MutableStateFlow(CreateAccountInactiveCakeUserFragmentState())
    val stateFlow: StateFlow<CreateAccountInactiveCakeUserFragmentState> = _stateFlow

    /**
     * Stays null until the user types. Validation treats null as an empty string.
     */
    private val _organizationInputState = MutableStateFlow<String?>(null)
    val organizationInputState: StateFlow<String?> = _organizationInputState

    internal val _nameInputState = MutableStateFlow<String?>(null)
    val nameInputState: StateFlow<String?> = _nameInputState

    /**
     * Read once at construction. It supplies the email and is sent as the exchange token in the
     * registration request, so without it createAccount sends nothing.
     */
    val code: String? = savedStateHandle["code"]

    init {
        _stateFlow.update {
            it.copy(
                // The email is read from the JWT code
                email = code?.let { code ->
                    JWTUtils.decode(code)?.email
                }
            )
        }
        viewModelScope.launch {
            // Collects for the life of viewModelScope. Each Success emission overwrites
            // userDetails and the consent flag, and other emissions are ignored. cakeTOURequired
            // falls back to false when the details or the flag are null.
            workspaceRepository.getUserWorkspacesAndCakeOrganizationsFlow()
                .collect { resource ->
                    if (resource is Resource.Success) {
                        _stateFlow.update {
                            it.copy(
                                userDetails = resource.data?.userDetails,
                                cakeTOURequired = resource.data?.userDetails?.consentRequired ?: false
                            )
                        }

                        // Replaces the name flow on every Success emission, so a later emission
                        // overwrites whatever the user has typed since.
                        _nameInputState.update {
                            resource.data?.userDetails?.name
                        }
                    }
                }
        }
    }

    /**
     * All three validators run before the results are combined, so every field gets its error set
     * in one pass. Writing them inline with && would stop at the first failure and leave the later
     * fields without messages.
     */
    fun validate(): Boolean {
        val isNameValid = validateName()
        val isOrganizationValid = validateOrganization()
        val isCakeTOUValid = validateCakeTOU()
        return isNameValid && isOrganizationValid && isCakeTOUValid
    }

    fun resetErrorState() {
        _stateFlow.update { currentState ->
            currentState.copy(
                errorType = null,
            )
        }
    }

    fun validateOrganization(): Boolean {
        // A null result means the name passed. Any error object is stored in state for display.
        val organizationError =
            InputValidation.validateWorkspaceName(_organizationInputState.value ?: "")
        _stateFlow.value =
            _stateFlow.value.copy(organizationInputError = organizationError)

        return organizationError == null
    }

    fun validateName(): Boolean {
        val nameError = InputValidation.validateName(_nameInputState.value ?: "")
        _stateFlow.value = _stateFlow.value.copy(nameInputError = nameError)

        return nameError == null
    }

    /**
     * Re-validates only while an error is showing. No error appears during first typing, but a
     * shown error clears as soon as the text becomes valid.
     */
    fun enteredName(name: String) {
        _nameInputState.value = name
        if (_stateFlow.value.nameInputError != null) {
            validateName()
        }
    }

    fun enteredOrganization(organization: String) {
        _organizationInputState.value = organization
        if (_stateFlow.value.organizationInputError != null) {
            validateOrganization()
        }
    }

    fun createAccount() {
        viewModelScope.launch {
            // If the name, organization or code is null, the coroutine ends silently and state is
            // unchanged. Validation is not repeated here, so an empty but non-null name is sent as
            // is.
            val name = _nameInputState.value ?: return@launch
            val organization = _organizationInputState.value
            val token = code

            organization ?: return@launch
            token ?: return@launch

            // Time zone and language tag come from device defaults. Consent lists the general
            // terms only when the server required them and is null otherwise. cakeOrganizationId
            // is always null.
            val req = RegisterReq(
                user = RegisterUserPasswordLess(
                    name = name,
                    exchangeToken = token
                ),
                organization = Organization(
                    name = organization
                ),
                timeZone = ZoneId.systemDefault().id,
                languageTag = Locale.getDefault().toLanguageTag(),
                consent = if (stateFlow.value.cakeTOURequired) listOf(
                    Consent.TOU_CAKE_GENERAL_US
                ) else null,
                cakeOrganizationId = null
            )
            // Loading sets isLoading. Success passes the response token to exchangeToken without
            // clearing isLoading, so it stays true until the exchange reports. Error stores
            // errorType and stops loading.
            registerRepository.register(req)
                .collect { resource ->
                    if (resource is Resource.Loading) {
                        _stateFlow.update {
                            it.copy(
                                isLoading = true,
                            )
                        }
                    } else if (resource is Resource.Success) {
                        resource.data?.let { registerResponse ->
                            exchangeToken(registerResponse.token)
                        }
                    } else if (resource is Resource.Error) {
                        _stateFlow.update {
                            it.copy(
                                errorType = resource.errorType,
                                isLoading = false,
                            )
                        }
                    }
                }
        }
    }

    /**
     * Decodes the token to find its workspace slug. If decoding returns null or the token has no
     * workspace, no request is sent and state is left as it was, including any isLoading set
     * during registration.
     */
    fun exchangeToken(token: String) {
        viewModelScope.launch {
            val jwt = JWTUtils.decode(token)
            jwt?.workspace?.let { workspace ->
                exchangeRepository.exchange(
                    ExchangeReq(
                        exchangeToken = token,
                        workspaceSlug = workspace,
                        timeZone = ZoneId.systemDefault().id
                    )
                )
                    .collect { resource ->
                        if (resource is Resource.Loading) {
                            _stateFlow.update {
                                it.copy(
                                    isLoading = true,
                                )
                            }
                        } else if (resource is Resource.Success) {
                            resource.data?.let { exchangeResponse ->
                                preferences.timeOffset =
                                    JWTUtils.calculateTimeOffset(exchangeResponse.accessToken)
                                preferences.accessToken = exchangeResponse.accessToken
                                preferences.refreshToken = exchangeResponse.refreshToken
                                // Clears loading and any earlier error together with setting
                                // isComplete, so the final state shows no stale error.
                                _stateFlow.update {
                                    it.copy(
                                        isLoading = false,
                                        errorType = null,
                                        isComplete = true
                                    )
                                }
                            }
                        } else if (resource is Resource.Error) {
                            _stateFlow.update {
                                it.copy(
                                    errorType = resource.errorType,
                                    isLoading = false,
                                )
                            }
                        }
                    }
            }
        }
    }

    /**
     * Validates immediately on every toggle, unlike the text fields. The terms error therefore
     * appears or clears with each change.
     */
    fun cakeTermsChecked(isChecked: Boolean) {
        _stateFlow.update {
            it.copy(
                cakeTermsAndConditionsChecked = isChecked
            )
        }
        validateCakeTOU()
    }

    fun validateCakeTOU(): Boolean {
        // When consent is not required the check always passes and cakeTOUError is not touched.
        if (!stateFlow.value.cakeTOURequired) {
            return true
        }
        val touError: UIText.StringResource? =
            if (_stateFlow.value.cakeTermsAndConditionsChecked) {
                null
            } else {
                // An unchecked box while consent is required yields this message, and the method
                // returns false.
                UIText.StringResource(R.string.validation_confirm_tou)
            }

        _stateFlow.update {
            it.copy(
                cakeTOUError = touError,
            )
        }
        return touError == null
    }

}
