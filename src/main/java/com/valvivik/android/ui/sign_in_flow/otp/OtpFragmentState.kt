/*
 * Immutable value holding the OTP screen's display flags and optional error text.
 */
package com.valvivik.android.ui.sign_in_flow.otp

import com.valvivik.android.utils.UIText

/**
 * Defaults: sending enabled, no error, resend timer visible.
 */
data class OtpFragmentState(
    val isSendButtonDisabled: Boolean = false,
    val inputErrorMessage: UIText? = null,
    val isOtpCodeInvalid: Boolean = false,
    val isAccountLocked: Boolean = false,
    val isResendEmailTimerDisplayed: Boolean? = true,
)
