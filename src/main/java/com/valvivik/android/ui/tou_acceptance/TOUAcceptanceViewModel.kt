/*
 * Drives a terms-of-use acceptance screen where the user also confirms their name and workspace
 * name. At construction it subscribes to the signed-in user and the workspace info, fills the two
 * input flows from them, and decides whether to suggest a workspace rename once both have loaded.
 * Typing and the checkbox update the screen state and recompute whether the register button is
 * enabled. On submit it sends a name update and a workspace rename only when the input differs
 * from the loaded value, always sends the consent, and combines the results into loading, error or
 * apiCallsDone.
 */
package com.valvivik.android.ui.tou_acceptance

import androidx.lifecycle.viewModelScope

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.register.Consent
import com.valvivik.android.data.model.users.ConsentUpdateRequest
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserEdit
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.model.workspace.WorkspaceUpdateRequest
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.InputValidation

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TOUAcceptanceViewModel @Inject constructor(
    private val usersRepository: UsersRepository,
    private val workspaceRepository: WorkspaceRepository,
) : BaseViewModel() {

    /**
     * Cached from the latest successful loads; compared against the inputs to skip unchanged
     * updates and to decide the rename suggestion.
     */
    private var _authUser: User? = null
    private var _workspaceInfo: WorkspaceInfoResp? = null

    private val _stateFlow = MutableStateFlow(TOUAcceptanceFragmentState())
    val stateFlow: StateFlow<TOUAcceptanceFragmentState> = _stateFlow

    /**
     * Stays null until workspace info loads or the user types; validation treats null as empty
     * text.
     */
    private val _workspaceInputState = MutableStateFlow<String?>(null)
    val workspaceInputState: StateFlow<String?> = _workspaceInputState

    private val _nameInputState = MutableStateFlow<String?>(null)
    val nameInputState: StateFlow<String?> = _nameInputState

    private val _registerButtonState = MutableStateFlow(false)
    val registerButtonState = _registerButtonState.asStateFlow()

    init {
        getAuthUserFlow()
        getWorkspaceInfoFlow()
    }


    /**
     * Enabled only when the checkbox is ticked and both validators return null, meaning no error;
     * an empty or null input must pass validation to enable it.
     */
    private fun updateRegisterButtonState() {
        _registerButtonState.value =
            stateFlow.value.cakeTermsAndConditionsChecked &&
                    InputValidation.validateOrganizationName(_workspaceInputState.value ?: "") == null &&
                    InputValidation.validateName(_nameInputState.value ?: "") == null
    }

    fun cakeTermsChecked(isChecked: Boolean) {
        _stateFlow.value = _stateFlow.value.copy(cakeTermsAndConditionsChecked = isChecked)
        updateRegisterButtonState()
    }

    fun resetErrorState() {
        _stateFlow.update {
            it.copy(
                error = null,
            )
        }
    }

    /**
     * Stores the validator's message in state for the UI, or null to clear a previous error, then
     * recomputes the button.
     */
    fun validateWorkspace() {
        val validError = InputValidation.validateWorkspaceName(_workspaceInputState.value ?: "")
        _stateFlow.value = _stateFlow.value.copy(workspaceInputError = validError)
        updateRegisterButtonState()
    }
    fun validateName() {
        val validError = InputValidation.validateName(_nameInputState.value ?: "")
        _stateFlow.value = _stateFlow.value.copy(nameInputError = validError)
        updateRegisterButtonState()
    }

    /**
     * Revalidates on each keystroke only while an error is already shown, so a field is not
     * flagged mid-typing but its error clears as soon as the text becomes valid.
     */
    fun enteredName(name: String) {
        _nameInputState.value = name
        if (_stateFlow.value.nameInputError != null) {
            validateName()
        }
        updateRegisterButtonState()
    }

    fun enteredWorkspace(workspace: String) {
        _workspaceInputState.value = workspace
        if (_stateFlow.value.workspaceInputError != null) {
            validateWorkspace()
        }
        updateRegisterButtonState()
    }

    /**
     * Consent is always sent; the other two calls run only for changed values.
     */
    fun setConsentAndUpdateInfo() {
        viewModelScope.launch {
            // loading stays true until combine sees a final success or an error.
            _stateFlow.update { it.copy(loading = true) }

            val user = _authUser
            // Unchanged name or workspace is represented by a flow emitting null
            val updateNameFlow: Flow<Resource<User>?> = if (user == null) {
                flowOf(null)
            } else if (_nameInputState.value == _authUser?.name) {
                flowOf(null)
            } else {

                val userCopy = user.copy(name = _nameInputState.value ?: "")
                val userEdit = UserEdit(userCopy)
                // A null flow from the repository is treated like an unchanged name and counts as
                // success in combine.
                usersRepository.setAuthUser(userEdit) ?: flowOf(null)
            }
            val workspaceRenameFlow: Flow<Resource<WorkspaceInfoResp>?> =
                if (_workspaceInputState.value != _workspaceInfo?.name) {
                    workspaceRepository.updateWorkspace(
                        WorkspaceUpdateRequest(
                            name = _workspaceInputState.value ?: "",
                            preventEmailNotification = true
                        )
                    )
                } else {
                    flowOf(null)
                }

            val consentUpdate =
                usersRepository.setConsent(ConsentUpdateRequest(listOf(Consent.TOU_CAKE_GENERAL_US)))

            // combine emits only after every flow has emitted at least once, then again on each
            // later emission. A result that is neither Success nor Error, or null for the optional
            // calls, matches no branch and leaves loading true. Errors take precedence in order:
            // consent, then name, then workspace. For example, name Success, rename Error and
            // consent Success set the rename error.
            combine(updateNameFlow, workspaceRenameFlow, consentUpdate) { updateNameRes, workspaceRenameRes, consentRes ->
                if (
                    (updateNameRes is Resource.Success || updateNameRes == null) &&
                    (workspaceRenameRes is Resource.Success || workspaceRenameRes == null) &&
                    consentRes is Resource.Success
                ) {
                    run {
                        _stateFlow.update {
                            it.copy(
                                loading = false, apiCallsDone = true
                            )
                        }
                    }
                } else if (consentRes is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            loading = false,
                            error = consentRes.errorType
                        )
                    }
                } else if (updateNameRes is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            loading = false,
                            error = updateNameRes.errorType
                        )
                    }
                } else if (workspaceRenameRes is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            loading = false,
                            error = workspaceRenameRes.errorType
                        )
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Each Success overwrites the name input, so a later emission replaces whatever the user has
     * typed.
     */
    private fun getAuthUserFlow() {
        viewModelScope.launch {
            usersRepository.getAuthUserFlow().onEach { flow ->
                if (flow is Resource.Success) {
                    _authUser = flow.data?.user
                    _nameInputState.update {
                        flow.data?.user?.name ?: ""
                    }
                    checkWorkspaceRename()
                }
            }.launchIn(this)
        }
    }

    /**
     * Called from both loaders, so it acts whichever arrives second. It suggests a rename only
     * when the workspace's createdBy equals the user's id.
     */
    private fun checkWorkspaceRename() {
        if (_workspaceInfo != null && _authUser != null) {
            _stateFlow.update { state ->
                val workspaceCanBeRenamed =
                    (_workspaceInfo?.createdBy == _authUser?.id)
                state.copy(
                    suggestWorkspaceRename = workspaceCanBeRenamed
                )
            }
        }
    }

    /**
     * Each Success replaces the cached info and resets the workspace input to the loaded name, or
     * to empty text when data is null.
     */
    private fun getWorkspaceInfoFlow() {
        viewModelScope.launch {
            workspaceRepository.getWorkspaceInfoFlow().onEach { workspaceRes ->
                if (workspaceRes is Resource.Success) {
                    _workspaceInfo = workspaceRes.data
                    _workspaceInputState.update {
                        workspaceRes.data?.name ?: ""
                    }
                    checkWorkspaceRename()
                }
            }.launchIn(this)
        }
    }
}
