/*
 * Pairs an email with a token to request resetting OTP attempts; neither may be null.
 */
package com.valvivik.android.data.model.resetOtpAttempts

data class ResetOtpAttemptsRequest(
    val email: String,
    val token: String,
)
