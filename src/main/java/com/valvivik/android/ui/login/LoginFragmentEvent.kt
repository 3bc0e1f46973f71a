/*
 * Defines the closed set of login-screen events: typed field values, per-field validation
 * requests, credential login, and an OAuth login with its result.
 */
package com.valvivik.android.ui.login

import com.valvivik.android.data.model.auth_provider.AuthProviderItem

sealed class LoginFragmentEvent {

    /**
     * Each typed-value event carries the raw text, plus an error flag that defaults to false when
     * omitted.
     */
    data class EnteredOrganization(
        val value: String,
        val hasError: Boolean = false,
    ) : LoginFragmentEvent()

    data class EnteredPassword(
        val value: String,
        val hasError: Boolean = false,
    ) : LoginFragmentEvent()

    data class EnteredEmail(
        val value: String,
        val hasError: Boolean = false,
    ) : LoginFragmentEvent()

    object ValidateOrganizationInput : LoginFragmentEvent()

    object ValidatePasswordInput : LoginFragmentEvent()

    object ValidateEmailInput : LoginFragmentEvent()

    object Login : LoginFragmentEvent()

    data class OAuthLogin(val authProvider: AuthProviderItem) : LoginFragmentEvent()

    /**
     * Token and error are both nullable, so one result may hold a token, an error message, or
     * neither.
     */
    data class OAuthLoginResult(
        val token: String?,
        val error: String? = null,
    ) : LoginFragmentEvent()
}
