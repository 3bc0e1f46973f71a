/*
 * Wires the six code boxes, the resend button and the toolbar to OtpViewModel, then draws whatever
 * the view model publishes. When a full code is entered, the challenge id from the navigation
 * arguments and the pin go to checkOtpCode. Clearing an error tells the view model to drop its
 * message. Two collectors run while the view is at least STARTED: one redraws the error line and
 * the resend button from stateFlow, and the other handles one-off eventFlow events such as timer
 * ticks, snackbars and the move on with the exchange token. The countdown label is written only by
 * tick events, and the state collector puts back the plain label whenever no timer is shown.
 */
package com.valvivik.android.ui.sign_in_flow.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentOtpBinding
import com.valvivik.android.ui.custom.OtpFields
import com.valvivik.android.ui.sign_in_flow.login_sign_up.SignupFlowType
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The step after login or sign-up: the one-time code sent to the email is entered in six boxes and
 * checked as soon as the last one is filled; a valid code leads to the workspace choice.
 */
@AndroidEntryPoint
class OtpFragment : Hilt_OtpFragment<FragmentOtpBinding>() {

    /**
     * Scoped to this fragment, so its state, including the timer flag read below, survives view
     * recreation and configuration changes.
     */
    private val viewModel: OtpViewModel by viewModels()
    private val args: OtpFragmentArgs by navArgs()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentOtpBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // flowType arrives as an int ordinal, so it is compared with SIGN_UP.ordinal; any other
        // value gets the log-in title.
        binding.toolbar.title = getString(
            if (args.flowType == SignupFlowType.SIGN_UP.ordinal) R.string.signup_title else R.string.log_in_title
        )
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.tvOtpDesc.text = getString(R.string.otp_desc, args.email)

        binding.otpFields.setOtpFieldsListener(object : OtpFields.OtpFieldsInterface {
            override fun onOtpEntered(pin: String) {
                // The same challenge id from the arguments is sent with every attempt, and only
                // the pin changes.
                viewModel.checkOtpCode(args.challengeId, pin)
            }

            override fun onOtpErrorCleared() {
                viewModel.clearInvalidOTPMessage()
            }
        })
        // Only asks the view model to resend; the confirmation and the start of the timer come
        // back as ResendOtpEmailSuccess.
        binding.resendEmail.setOnClickListener { viewModel.resendOtpEmail() }

        // The countdown resumes from the time left when the view is recreated.
        if (viewModel.stateFlow.value.isResendEmailTimerDisplayed == true) {
            // Runs only when the state says a timer was on. Otherwise the button starts enabled,
            // and a timer starts only after a successful resend.
            viewModel.initResendTimer()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the view drops below STARTED and starts
            // again on return, so no binding is touched while hidden or after the view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    when {
                        // Too many wrong codes: input stays blocked until the reset link in the
                        // email is used.
                        state.isAccountLocked -> {
                            // This case is checked before isOtpCodeInvalid, so a locked account
                            // shows the lock message even when the last code was also wrong.
                            binding.otpErrorMsg.text = getString(R.string.otp_error_msg_too_many_attempts_resend_email)
                            binding.otpErrorMsg.isVisible = true
                            binding.otpFields.disableInput()
                        }

                        state.isOtpCodeInvalid -> {
                            // A null inputErrorMessage leaves the error line visible but empty.
                            binding.otpErrorMsg.text = state.inputErrorMessage?.asString(requireContext())
                            binding.otpErrorMsg.isVisible = true
                            binding.otpFields.displayErrorState()
                        }

                        else -> binding.otpErrorMsg.isVisible = false
                    }
                    // While the account is locked, resend is hidden. Otherwise resend is enabled
                    // only when no timer runs, and a null timer flag counts as no timer.
                    binding.resendEmail.isVisible = !state.isAccountLocked
                    val timerShown = state.isResendEmailTimerDisplayed == true
                    binding.resendEmail.isEnabled = !timerShown
                    // While a timer runs, the label is left to the tick events, so a state update
                    // does not overwrite the countdown.
                    if (!timerShown) binding.resendEmail.text = getString(R.string.resend_email)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        is OtpUIEvent.OnResendEmailTimerTick -> {
                            // The plural form is chosen by secondsLeft, and the same number is
                            // formatted in: 1 gives the singular string and 30 the plural one.
                            binding.resendEmail.text = resources.getQuantityString(
                                R.plurals.resend_otp_email_timer, event.secondsLeft, event.secondsLeft
                            )
                        }

                        OtpUIEvent.ResendOtpEmailSuccess -> {
                            binding.root.makeSnackbar(getString(R.string.email_resend_message)).show()
                            // The timer starts only after the server accepts the resend, so a
                            // failed resend shows an error and leaves the button enabled.
                            viewModel.initResendTimer()
                        }

                        is OtpUIEvent.ShowErrorMessage -> event.message?.let {
                            // A null message shows nothing.
                            binding.root.makeSnackbar(it.asString(requireContext())).show()
                        }

                        is OtpUIEvent.ShowErrorMessageNoInternetConnection -> event.message?.let {
                            binding.root.makeSnackbar(it.asString(requireContext())).show()
                        }

                        is OtpUIEvent.OtpSuccessfullyEntered -> navigate(
                            OtpFragmentDirections.actionOtpFragmentToChooseWorkspaceFragment(
                                exchangeToken = event.exchangeToken,
                                flowType = args.flowType,
                            )
                        )
                    }
                }
            }
        }
    }
}
