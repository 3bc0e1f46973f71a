/*
 * Bundles an authorized flag with its reason; the factory derives the flag from the reason.
 */
package com.valvivik.android.data.model.authorization

data class AuthorizationDecision(val authorized: Boolean, val reason: AuthorizationReason) {
    companion object {
        /**
         * Only OK yields true; e.g. NOT_ADMIN yields (false, NOT_ADMIN).
         */
        fun getAuthorizationDecision(reason: AuthorizationReason): AuthorizationDecision {
            return when (reason) {
                AuthorizationReason.OK -> AuthorizationDecision(true, AuthorizationReason.OK)
                else -> AuthorizationDecision(false, reason)
            }
        }
    }
}
