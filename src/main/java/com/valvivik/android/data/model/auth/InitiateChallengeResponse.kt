/*
 * Pairs a numeric challenge id with the resend-blocked-until time, which is kept as a raw string.
 */
package com.valvivik.android.data.model.auth

data class InitiateChallengeResponse(val id: Long, val resendEmailBlockedUntil: String)
