/*
 * Immutable value holding one exchange token string; equality compares only that token.
 */
package com.valvivik.android.data.model.auth

data class CompleteOtpChallengeResponse(val exchangeToken: String)
