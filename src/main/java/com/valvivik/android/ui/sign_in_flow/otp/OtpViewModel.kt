/*
 * Runs the one-time-code sign-in screen: it turns repository flows into a single screen state plus
 * one-off UI events, and keeps a countdown for resending the code email. checkOtpCode and
 * resendOtpEmail each collect a repository flow in viewModelScope, mapping Loading, Error and
 * Success into state updates or channel events. The countdown length lives in remainingTime, which
 * init, a successful resend and each timer tick all overwrite. A resend only shows the timer;
 * initResendTimer has to be called separately and reads remainingTime at the moment of that call.
 */
package com.valvivik.android.ui.sign_in_flow.otp

import android.os.CountDownTimer
import android.text.format.DateUtils
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.repository.AuthRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.UIText.StringResource
import com.valvivik.android.utils.getEmailTimerDuration
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OtpViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    savedStateHandle: SavedStateHandle
) :
    BaseViewModel() {

    /**
     * Holds the lasting screen state; every change copies the previous value, so fields not named
     * in a copy keep their last value.
     */
    private val _stateFlow = MutableStateFlow(OtpFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * The buffered channel queues events sent while nothing is collecting. receiveAsFlow hands
     * each event to only one collector, so an event is delivered once rather than replayed.
     */
    private val _eventFlow = Channel<OtpUIEvent>(Channel.BUFFERED)
    val eventFlow = _eventFlow.receiveAsFlow()

    private var resendTimer: CountDownTimer? = null
    /**
     * Defaults to 30 000 ms. Every tick overwrites it, so a timer rebuilt by initResendTimer
     * resumes from the last tick rather than from the start.
     */
    private var remainingTime: Long = 30 * DateUtils.SECOND_IN_MILLIS

    private val resendEmailBlockedUntil: String? =
        savedStateHandle.get<String>("resendEmailBlockedUntil")

    private val challengeId: Long? =
        savedStateHandle.get<Long>("challengeId")

    private val accountLocked: Boolean? =
        savedStateHandle.get<Boolean>("accountLocked")

    init {
        if (resendEmailBlockedUntil != null) {
            // Fall back to the default countdown when the block has already expired
            getEmailTimerDuration(resendEmailBlockedUntil).also {
                // A result below 1 ms means the block has already passed. For example, 0 or a
                // negative value becomes 30 000, while 12 000 is kept as is.
                remainingTime = if (it < 1) {
                    30 * DateUtils.SECOND_IN_MILLIS
                } else {
                    it
                }
            }
        }
        // A missing argument (null) is treated the same as not locked.
        if (accountLocked == true) {
            _stateFlow.update {
                it.copy(
                    inputErrorMessage = null,
                    isOtpCodeInvalid = false,
                    isAccountLocked = true,
                    isResendEmailTimerDisplayed = false
                )
            }
            resendTimer?.cancel()
        }
    }

    fun checkOtpCode(challengeId: Long, pin: String) {
        viewModelScope.launch {
            authRepository.otpCompleted(challengeId = challengeId, otp = pin)
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> {
                            // Loading sets the send button to disabled; an error turns it back
                            // on.
                            _stateFlow.update {
                                // The button stays disabled until an Error re-enables it; a
                                // Success leaves it disabled.
                                it.copy(isSendButtonDisabled = true)
                            }
                        }
                        is Resource.Error -> {
                            _stateFlow.update {
                                it.copy(isSendButtonDisabled = false)
                            }

                            // An invalid code and bad credentials produce the same inline message.
                            // Network and unknown failures go out as one-off events instead,
                            // leaving the input state untouched.
                            when (resource.errorType) {
                                is ErrorType.AccountLockActive -> {
                                    _stateFlow.update {
                                        it.copy(
                                            inputErrorMessage = null,
                                            isOtpCodeInvalid = false,
                                            isAccountLocked = true,
                                            isResendEmailTimerDisplayed = false
                                        )
                                    }
                                    // Stops further tick events, and onFinish will not run for
                                    // this timer.
                                    resendTimer?.cancel()
                                }
                                is ErrorType.OtpCodeInvalidOrExpired -> {
                                    _stateFlow.update { otpFragmentState ->
                                        otpFragmentState.copy(
                                            isOtpCodeInvalid = true,
                                            inputErrorMessage = StringResource(R.string.otp_error_msg_code_invalid),
                                            isAccountLocked = false
                                        )
                                    }
                                }
                                is ErrorType.ErrorBadCredentials -> {
                                    _stateFlow.update { otpFragmentState ->
                                        otpFragmentState.copy(
                                            isOtpCodeInvalid = true,
                                            inputErrorMessage = StringResource(R.string.otp_error_msg_code_invalid),
                                            isAccountLocked = false
                                        )
                                    }
                                }
                                is ErrorType.UnknownHostException -> {
                                    // send suspends only if the channel buffer is full.
                                    _eventFlow.send(
                                        OtpUIEvent.ShowErrorMessageNoInternetConnection(
                                            StringResource(R.string.something_went_wrong_check_your_internet_connection)
                                        )
                                    )
                                }
                                else -> {
                                    _eventFlow.send(
                                        OtpUIEvent.ShowErrorMessage(
                                            StringResource(R.string.error_something_went_wrong)
                                        )
                                    )
                                }
                            }

                        }
                        is Resource.Success -> {
                            _stateFlow.update {
                                it.copy(
                                    inputErrorMessage = null,
                                    isOtpCodeInvalid = false,
                                    isAccountLocked = false
                                )
                            }
                            // If the data is null, the state is still cleared, but no success
                            // event is sent.
                            resource.data?.let { completeOtpChallengeResponse ->
                                _eventFlow.send(
                                    OtpUIEvent.OtpSuccessfullyEntered(
                                        completeOtpChallengeResponse.exchangeToken
                                    )
                                )
                            }
                        }
                    }
                }
        }
    }

    fun resendOtpEmail() {
        viewModelScope.launch {
            // Without a challengeId from the saved state, the request is silently skipped.
            val challengeIdValue = challengeId ?: return@launch
            authRepository.resendOtpEmail(challengeId = challengeIdValue).collect { resource ->
                when (resource) {
                    is Resource.Loading -> {}
                    is Resource.Error -> {
                        _eventFlow.send(
                            OtpUIEvent.ShowErrorMessage(
                                StringResource(R.string.error_something_went_wrong)
                            )
                        )
                    }
                    is Resource.Success -> {
                        resource.data?.let { sendEmailResponse ->
                            _eventFlow.send(OtpUIEvent.ResendOtpEmailSuccess)
                            // The new duration comes from the server's block time and replaces
                            // whatever was left of the previous countdown.
                            remainingTime =
                                getEmailTimerDuration(sendEmailResponse.resendEmailBlockedUntil)
                            // This only makes the timer visible; the countdown itself starts when
                            // initResendTimer is called.
                            setIsResendTimerDisplayed(true)
                        }
                    }
                }
            }
        }
    }

    private fun setIsResendTimerDisplayed(isDisplayed: Boolean) {
        _stateFlow.update { otpFragmentState ->
            otpFragmentState.copy(
                isResendEmailTimerDisplayed = isDisplayed
            )
        }
    }

    fun initResendTimer() {
        // Cancelling the old timer first ensures that two timers never tick and send events at the
        // same time.
        resendTimer?.cancel()
        resendTimer = null
        // The timer fires every second, starting from the current remainingTime.
        resendTimer = object : CountDownTimer(remainingTime, DateUtils.SECOND_IN_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                remainingTime = millisUntilFinished
                viewModelScope.launch {
                    // onTick is not a coroutine, so the suspending send is launched in
                    // viewModelScope. The division truncates, so 29 750 ms is reported as 29
                    // seconds.
                    _eventFlow.send(
                        OtpUIEvent.OnResendEmailTimerTick((millisUntilFinished / 1000).toInt())
                    )
                }

            }

            override fun onFinish() {
                // remainingTime is left at the last tick value, so calling initResendTimer again
                // without a new resend runs only that short remainder.
                setIsResendTimerDisplayed(false)
            }
        }
        resendTimer?.start()
    }

    fun clearInvalidOTPMessage() {
        // Only the flag is cleared; inputErrorMessage keeps its text until a later success or lock
        // clears it.
        _stateFlow.update { it.copy(isOtpCodeInvalid = false) }
    }
}
