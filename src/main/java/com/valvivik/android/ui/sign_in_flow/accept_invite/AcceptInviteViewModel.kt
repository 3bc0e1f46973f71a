/*
 * Drives the accept-invite screen: on creation it reads navigation arguments, may accept the
 * invite straight away, and prefills the email and name. State lives in two StateFlows, the screen
 * state and the name text, which the validation methods read and rewrite. Accepting calls the
 * repository, stores tokens and a clock offset in preferences on success, and reports the outcome
 * as events through a channel. The automatic-accept flag is set in init before the request is
 * launched, so it is already in state when any result arrives.
 */
package com.valvivik.android.ui.sign_in_flow.accept_invite

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.invitation.AcceptInvitationReq
import com.valvivik.android.data.repository.AuthRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.InputValidation
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.ZoneId
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

@HiltViewModel
class AcceptInviteViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    internal val preferences: Preferences,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Single source of screen state; every writer copies the current value so the other fields
     * survive.
     */
    private val _stateFlow: MutableStateFlow<AcceptInviteFragmentState> =
        MutableStateFlow(AcceptInviteFragmentState())
    val stateFlow: StateFlow<AcceptInviteFragmentState> = _stateFlow

    /**
     * Name field text, kept apart from screen state; it starts null and init prefills it.
     */
    private val _nameInputState: MutableStateFlow<String?> = MutableStateFlow(null)
    val nameInputState: StateFlow<String?> = _nameInputState

    /**
     * A default Channel has no buffer, so send suspends until the screen collects; an event from
     * the automatic accept in init waits rather than being dropped, and each event reaches one
     * collector.
     */
    internal val _acceptInviteEvents = Channel<AcceptInviteUIEvent>()
    val acceptInviteEvents: Flow<AcceptInviteUIEvent> = _acceptInviteEvents.receiveAsFlow()

    private val invitationEmail: String?

    init {
        invitationEmail = savedStateHandle.get<String>("email")
        val code = savedStateHandle.get<String>("code")
        val cakeUsername = savedStateHandle.get<String>("cakeUsername")
        val isCakeUser = savedStateHandle.get<Boolean?>("isCakeUser")
        val consentRequired = savedStateHandle.get<Boolean?>("consentRequired")
        val slug = savedStateHandle.get<String>("slug")
        val isFromDeeplink = savedStateHandle.get<Boolean?>("isFromDeeplink")

        // Automatic acceptance happens only for a deeplink whose isCakeUser is true and whose
        // consentRequired is not true; a null consentRequired counts as not required.
        if (isFromDeeplink == true && isCakeUser == true && consentRequired != true) {
            _stateFlow.update {
                it.copy(automaticallyAcceptInvite = true)
            }
            // Without both code and slug no request is built, yet the automatic flag set above
            // stays true.
            if (code != null && slug != null) {
                val acceptReq = AcceptInvitationReq(
                    code,
                    slug,
                    cakeUsername,
                    Locale.getDefault().toLanguageTag(),
                    ZoneId.systemDefault().id,
                    null,
                    null
                )
                // Passing true makes any error event report that it came from automatic
                // acceptance.
                acceptInvite(acceptReq, true)
            }
        }
        // The email claim decoded from the code wins; if the code is missing, or decoding or its
        // email yields null, the email argument is used.
        val email = if (code != null) {
            JWTUtils.decode(code)?.email ?: invitationEmail
        } else {
            invitationEmail
        }
        _stateFlow.update {
            it.copy(email = email)
        }
        // Name prefill order: cakeUsername, then the full-name claim in the code, then the email
        // up to its first '@', or the whole email if it has none.
        _nameInputState.update {
            cakeUsername ?: (code?.run { JWTUtils.decode(this)?.ssoUsrFullName } ?: email?.takeWhile { it != '@' })
        }
    }

    /**
     * Both checks run before being combined, so both errors show at once; a valid name with
     * unchecked terms sets only cakeTOUInputError and returns false.
     */
    fun validate(): Boolean {
        val isNameValid = validateName()
        val isCakeTOUValid = validateCakeTOU()
        return isNameValid && isCakeTOUValid
    }

    /**
     * Stores the checkbox and re-checks at once, so ticking it clears the terms error immediately.
     */
    fun cakeTermsChecked(isChecked: Boolean) {
        _stateFlow.value = _stateFlow.value.copy(cakeTermsAndConditionsChecked = isChecked)
        validateCakeTOU()
    }

    /**
     * Sets or clears the terms error from the stored checkbox and returns true only when it is
     * checked.
     */
    private fun validateCakeTOU(): Boolean {
        val error = if (_stateFlow.value.cakeTermsAndConditionsChecked) null else
            UIText.StringResource(R.string.validation_confirm_tou)
        _stateFlow.value = _stateFlow.value.copy(cakeTOUInputError = error)
        return error == null
    }


    /**
     * A null name is checked as empty text; a null result from InputValidation means valid.
     */
    fun validateName(): Boolean {
        val name = _nameInputState.value
        val error = InputValidation.validateName(name ?: "")
        _stateFlow.value = _stateFlow.value.copy(nameInputError = error)
        return error == null
    }

    fun enteredName(name: String) {
        // Re-validates only while an error is showing, so a fresh field gets no error before
        // validate has flagged it.
        if (stateFlow.value.nameInputError != null) validateName()
        _nameInputState.value = name
    }

    /**
     * Collects the repository flow in viewModelScope, so the work stops when the ViewModel is
     * cleared; Loading emissions change nothing.
     */
    fun acceptInvite(acceptReq: AcceptInvitationReq, automaticallyAcceptInvite: Boolean = false) {
        viewModelScope.launch {
            authRepository.acceptInvite(acceptReq)
                .collect {
                    // Success with null data and Error with null errorType send no event.
                    when (it) {
                        is Resource.Success -> it.data?.let { data ->
                            preferences.timeOffset =
                                JWTUtils.calculateTimeOffset(data.accessToken)
                            // The clock offset is derived from the new access token before the
                            // tokens are stored.
                            preferences.accessToken = data.accessToken
                            preferences.refreshToken = data.refreshToken
                            // Sent after storage, so the screen reacting to InvitationAccepted
                            // finds both tokens already saved.
                            _acceptInviteEvents.send(AcceptInviteUIEvent.InvitationAccepted)
                        }

                        is Resource.Error -> it.errorType?.let { error ->
                            _acceptInviteEvents.send(
                                AcceptInviteUIEvent.InvitationError(
                                    error,
                                    automaticallyAcceptInvite
                                )
                            )
                        }

                        is Resource.Loading -> {

                        }
                    }
                }
        }
    }
}
