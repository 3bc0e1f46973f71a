/*
 * Runs a passwordless sign-up. The token in saved state under "code" is decoded to fill in the
 * e-mail and a starting name. The name, organization and terms checkbox are validated: each
 * validator writes its error into the screen state and returns whether the field passed.
 * createAccount then sends a registration request and passes the returned token to exchangeToken,
 * which stores the resulting tokens in Preferences and sets apiCallsDone. The screen state and the
 * two input texts live in separate state flows, and createAccount does not call validate itself.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.new_user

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
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.InputValidation
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import java.time.ZoneId
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreateAccountViewModel @Inject constructor(
    private val registerRepository: RegisterRepository,
    private val exchangeRepository: ExchangeRepository,
    private val preferences: Preferences,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    private val _stateFlow: MutableStateFlow<CreateAccountFragmentState> =
        MutableStateFlow(CreateAccountFragmentState())
    val stateFlow: StateFlow<CreateAccountFragmentState> get() = _stateFlow
    private val _organizationInputState: MutableStateFlow<String?> = MutableStateFlow(null)
    val organizationInputState: StateFlow<String?> = _organizationInputState
    private val _nameInputState: MutableStateFlow<String?> = MutableStateFlow(null)
    val nameInputState: StateFlow<String?> = _nameInputState

    /**
     * Nullable; when absent, init leaves the e-mail and name null and createAccount returns before
     * any request.
     */
    val code = savedStateHandle.get<String>("code")

    init {
        // A token that decodes to null leaves both e-mail and the prefilled name null.
        val jwt = code?.let { JWTUtils.decode(it) }
        _stateFlow.update { it.copy(email = jwt?.email) }
        // Prefill the name from the SSO full name, falling back to the part of the e-mail before '@'
        _nameInputState.update { jwt?.ssoUsrFullName ?: jwt?.email?.substringBefore("@") }
    }

    fun validate(): Boolean {
        var isValid = true
        // Each validator is called before the && so all three run even after one fails; an empty
        // name and an unchecked box therefore both show their errors at once.
        isValid = validateName() && isValid
        isValid = validateCakeTOU() && isValid
        isValid = validateOrganization() && isValid
        return isValid
    }

    fun cakeTermsChecked(isChecked: Boolean) {
        _stateFlow.value = _stateFlow.value.copy(cakeTermsAndConditionsChecked = isChecked)
        validateCakeTOU()
    }

    fun resetErrorState() {
        _stateFlow.update { it.copy(error = null) }
    }

    fun validateOrganization(): Boolean {
        val organizationError = InputValidation.validateOrganizationName(_organizationInputState.value.orEmpty())

        _stateFlow.value = _stateFlow.value.copy(organizationInputError = organizationError)
        return organizationError == null
    }

    private fun validateCakeTOU(): Boolean {
        // Exhaustive over the Boolean, so an unchecked box always yields the terms-of-use message.
        val termsAndConditionsError = when (_stateFlow.value.cakeTermsAndConditionsChecked) {
            true -> null
            false -> UIText.StringResource(R.string.validation_confirm_tou)
        }
        _stateFlow.value = _stateFlow.value.copy(cakeTOUInputError = termsAndConditionsError)
        return termsAndConditionsError == null
    }

    fun validateName(): Boolean {
        val nameError = InputValidation.validateName(_nameInputState.value.orEmpty())

        _stateFlow.value = _stateFlow.value.copy(nameInputError = nameError)
        return nameError == null
    }

    fun enteredName(name: String) {
        // Re-validation runs only while an error is already shown, so typing into a clean field
        // never raises a new error.
        if (stateFlow.value.nameInputError != null) {
            validateName()
        }
        _nameInputState.value = name
    }

    fun enteredOrganization(organization: String) {
        if (stateFlow.value.organizationInputError != null) {
            validateOrganization()
        }
        _organizationInputState.value = organization
    }

    fun createAccount() {
        viewModelScope.launch {
            // A missing name, organization or code ends the coroutine without touching loading or
            // error state.
            val name = _nameInputState.value ?: return@launch
            val organization = _organizationInputState.value ?: return@launch

            val userCreds = RegisterUserPasswordLess(
                name = name,
                exchangeToken = code ?: return@launch
            )
            val organizationPayload = Organization(organization)
            // The zone ID is a region string such as "Europe/Berlin", and the locale is a BCP 47
            // tag such as "en-US".
            val timeZone = ZoneId.systemDefault().id
            val locale = Locale.getDefault().toLanguageTag()
            val consent = listOf(Consent.TOU_CAKE_GENERAL_US)

            val registerReq = RegisterReq(
                user = userCreds,
                organization = organizationPayload,
                timeZone = timeZone,
                languageTag = locale,
                consent = consent,
                cakeOrganizationId = null,
            )
            // Loading sets the spinner, but Success does not clear it; loading is cleared by
            // exchangeToken's results or by an Error here.
            registerRepository.register(registerReq).collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        _stateFlow.update { it.copy(loading = true) }
                    }
                    is Resource.Success -> {
                        // A Success with null data skips only this emission; collection continues.
                        val data = resource.data ?: return@collect
                        // Starts a separate coroutine, so the exchange runs alongside the rest of
                        // this collection.
                        exchangeToken(data.token)
                    }
                    is Resource.Error -> {
                        _stateFlow.update { it.copy(loading = false, error = resource.errorType) }
                    }
                }
            }
        }
    }

    fun exchangeToken(token: String) {
        viewModelScope.launch {
            // The registration token is decoded here to get the workspace slug the exchange
            // request needs.
            val jwt = JWTUtils.decode(token)

            val exchangeReqClass =
                ExchangeReq(exchangeToken = token, workspaceSlug = jwt?.workspace ?: return@launch, ZoneId.systemDefault().id)
            exchangeRepository.exchange(exchangeReqClass).collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        _stateFlow.update { it.copy(loading = true) }
                    }
                    is Resource.Success -> {
                        resource.data ?: return@collect
                        // The offset is computed from the new access token, and it is written
                        // before the tokens are.
                        preferences.timeOffset = JWTUtils.calculateTimeOffset(resource.data.accessToken)
                        preferences.accessToken = resource.data.accessToken
                        preferences.refreshToken = resource.data.refreshToken
                        // apiCallsDone marks the finished sign-up, and clearing error drops any
                        // message left over from an earlier failed attempt.
                        _stateFlow.update { it.copy(loading = false, apiCallsDone = true, error = null) }
                    }
                    is Resource.Error -> {
                        // Keeps apiCallsDone unchanged and exposes the error type until
                        // resetErrorState clears it.
                        _stateFlow.update { it.copy(loading = false, error = resource.errorType) }
                    }
                }


            }
        }
    }

}
