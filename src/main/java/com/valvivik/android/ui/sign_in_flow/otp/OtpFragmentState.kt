package com.valvivik.android.ui.sign_in_flow.otp

import com.valvivik.android.utils.UIText

/**
 * Screen state for OTP entry; defaults describe a fresh screen: not loading, no error, resend
 * timer shown.
 */
data class OtpFragmentState(
    val isLoading: Boolean = false,
    val errorMessage: UIText? = null,
    val invalidOTPEntered: Boolean = false,
    val tooManyAttempts: Boolean = false,
    val isResendOtpTimerDisplayed: Boolean? = true,
)
