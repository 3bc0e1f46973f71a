/*
 * Request body with the one-time code that completes an OTP challenge.
 */
package com.valvivik.android.data.model.auth

data class CompleteOtpChallengeRequest(val otpCode: String)
