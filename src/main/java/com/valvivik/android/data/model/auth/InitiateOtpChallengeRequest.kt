/*
 * Request body that starts an OTP challenge for the given email.
 */
package com.valvivik.android.data.model.auth

data class InitiateOtpChallengeRequest(val email: String)
