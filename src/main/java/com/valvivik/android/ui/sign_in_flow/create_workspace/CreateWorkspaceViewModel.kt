/*
 * Drives a screen that creates a workspace from a sign-in code read from saved state. On creation
 * it decodes that code for an email and loads the organizations the user can pick, plus whether
 * terms consent is required. The UI feeds in the name and selections and runs the validators
 * before calling createWorkspace. createWorkspace registers the user and passes the returned token
 * to exchangeToken, which stores the tokens and a time offset in preferences and marks the state
 * successful. All screen state lives in one state flow updated through copy, so each method
 * changes only the fields it names.
 */
package com.valvivik.android.ui.sign_in_flow.create_workspace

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
import com.valvivik.android.ui.adapter.CakeOrganizationItem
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
class CreateWorkspaceViewModel @Inject constructor(
    private val workspaceRepository: WorkspaceRepository,
    private val exchangeRepository: ExchangeRepository,
    private val registerRepository: RegisterRepository,
    private val preferences: Preferences,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Every change goes through copy, so fields not named in an update keep their earlier values.
     */
    private val _stateFlow = MutableStateFlow(CreateWorkspaceFragmentState())
    val stateFlow: StateFlow<CreateWorkspaceFragmentState> = _stateFlow

    /**
     * Raw name text kept apart from the screen state; it stays null until enteredName is first
     * called, and validation then treats it as an empty string.
     */
    private val _workspaceNameInputState = MutableStateFlow<String?>(null)
    val workspaceNameInputState: StateFlow<String?> = _workspaceNameInputState

    /**
     * Stays null until the first successful load; loading and error emissions leave it unchanged.
     */
    private val _cakeOrganizationsFlow = MutableStateFlow<List<CakeOrganizationItem>?>(null)
    val cakeOrganizationsFlow: StateFlow<List<CakeOrganizationItem>?> = _cakeOrganizationsFlow

    /**
     * Taken from the loaded user details and sent with register; it is still null if register runs
     * before that load succeeds.
     */
    var cakeUsername: String? = null

    /**
     * The email decode and both network calls depend on this value; when it is absent, init sets
     * no email, nothing loads and createWorkspace does nothing.
     */
    val code: String? = savedStateHandle.get("code")

    init {
        _stateFlow.update {
            it.copy(
                inputEmail = code?.let { JWTUtils.decode(code)?.email }
            )
        }

        // The block runs for each emission of the repository flow, so every Success replaces the
        // organizations, the consent flag and the username.
        viewModelScope.launch {
            code?.let {
                workspaceRepository.getUserWorkspacesAndCakeOrganizationsV2(code).collect { resource ->
                    if (resource is Resource.Success) {
                        // An organization is marked as able to create a workspace only when its
                        // permission list contains CREATE_WORKSPACE; a null or empty list gives
                        // false.
                        _cakeOrganizationsFlow.update { _ ->
                            resource.data?.cakeOrganizations?.map { listing ->
                                CakeOrganizationItem(
                                    listing.id,
                                    listing.name,
                                    false,
                                    listing.permissions?.let { permissions ->
                                        permissions.isNotEmpty() && permissions.contains("CREATE_WORKSPACE")
                                    } ?: false
                                )
                            }
                        }
                        // A null consentRequired counts as not required, because the check is an
                        // equality test against true.
                        _stateFlow.update { state ->
                            state.copy(
                                cakeTOURequired = resource.data?.userDetails?.consentRequired == true
                            )
                        }
                        cakeUsername = resource.data?.userDetails?.name
                    }
                }
            }
        }
    }

    fun resetErrorState() {
        _stateFlow.update { createPasswordFragmentViewState ->
            createPasswordFragmentViewState.copy(
                requestError = null
            )
        }
    }

    /**
     * Stores the error in state, or clears it with null, and returns true only when there is no
     * error, so callers can gate createWorkspace on the result.
     */
    fun validateWorkspaceName(): Boolean {
        val workspaceNameError = InputValidation.validateWorkspaceName(
            _workspaceNameInputState.value ?: ""
        )
        _stateFlow.value = _stateFlow.value.copy(
            workspaceNameInputError = workspaceNameError
        )
        return workspaceNameError == null
    }

    /**
     * Revalidates on each change only after an error has been shown, so the error clears as soon
     * as the name becomes valid, without flagging the field while the user first types.
     */
    fun enteredName(name: String) {
        _workspaceNameInputState.value = name
        if (stateFlow.value.workspaceNameInputError != null) {
            validateWorkspaceName()
        }
    }

    /**
     * Clears any name error and stores a copy of the item with selected set to true.
     */
    fun setSelectedCakeOrganization(cakeOrganization: CakeOrganizationItem) = _stateFlow.update { it.copy(workspaceNameInputError = null, selectedCakeOrganization = cakeOrganization.copy(selected = true)) }

    /**
     * Consent is sent only when required, and the organization id is null when nothing is
     * selected. Loading turns the spinner on, and Success does not turn it off here, so the
     * spinner stays on until the exchange finishes.
     */
    fun createWorkspace() {
        viewModelScope.launch {
            workspaceNameInputState.value?.let { workspaceName ->
                code?.let { decodedCode ->
                    registerRepository.register(
                        RegisterReq(
                            RegisterUserPasswordLess(
                                cakeUsername,
                                decodedCode
                            ),
                            Organization(workspaceName),
                            ZoneId.systemDefault().id,
                            Locale.getDefault().toLanguageTag(),
                            if (stateFlow.value.cakeTOURequired) listOf(Consent.TOU_CAKE_GENERAL_US) else null,
                            stateFlow.value.selectedCakeOrganization?.organizationId
                        )
                    ).collect { resource ->
                        when (resource) {
                            is Resource.Loading -> _stateFlow.update { it.copy(showLoading = true) }
                            is Resource.Success -> {
                                // A Success that carries no data ends the flow with showLoading
                                // still true.
                                resource.data?.run {
                                    exchangeToken(token)
                                }
                            }
                            is Resource.Error -> _stateFlow.update { it.copy(showLoading = false, requestError = resource.errorType) }
                        }
                    }
                }
            }
        }
    }

    /**
     * If the decoded token has no workspace, no exchange runs and any spinner left on by register
     * stays on.
     */
    fun exchangeToken(token: String) {
        viewModelScope.launch {
            JWTUtils.decode(token)?.workspace?.let { workspace ->
                exchangeRepository.exchange(
                    ExchangeReq(
                        token,
                        workspace,
                        ZoneId.systemDefault().id
                    )
                ).collect { resource ->
                    when (resource) {
                        is Resource.Loading -> _stateFlow.update { it.copy(showLoading = true) }
                        is Resource.Success -> {
                            resource.data?.run {
                                // The offset is derived from the new access token before the
                                // tokens themselves are saved.
                                preferences.timeOffset = JWTUtils.calculateTimeOffset(accessToken)
                                preferences.accessToken = accessToken
                                preferences.refreshToken = refreshToken
                                // This is the only place that sets success to true.
                                _stateFlow.update { it.copy(showLoading = false, requestError = null, success = true) }
                            }
                        }
                        is Resource.Error -> _stateFlow.update { it.copy(showLoading = false, requestError = resource.errorType) }
                    }
                }
            }
        }
    }

    /**
     * Validation runs right away, so the terms error appears or clears as the box is toggled.
     */
    fun cakeTermsChecked(isChecked: Boolean) {
        _stateFlow.value = _stateFlow.value.copy(cakeTermsAndConditionsChecked = isChecked)
        validateCakeTOU()
    }

    /**
     * When consent is not required, it returns true without touching the stored terms error.
     */
    fun validateCakeTOU(): Boolean {
        if (!stateFlow.value.cakeTOURequired) {
            return true
        }
        val cakeTOUError = if (_stateFlow.value.cakeTermsAndConditionsChecked.not()) {
            UIText.StringResource(R.string.validation_confirm_tou)
        } else {
            null
        }
        _stateFlow.value = _stateFlow.value.copy(cakeTermsAndConditionsError = cakeTOUError)
        return cakeTOUError == null
    }
}
