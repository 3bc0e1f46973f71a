package com.valvivik.android.ui.auth

/**
 * Outcome of the session check; an authenticated user may still have terms of use to accept.
 */
sealed class AuthEvent {
    /**
     * Null when there was no token to read terms from.
     */
    data class AuthenticatedUser(val pendingTermsOfUse: List<String>?) : AuthEvent()
    data object UnauthenticatedUser : AuthEvent()
}
