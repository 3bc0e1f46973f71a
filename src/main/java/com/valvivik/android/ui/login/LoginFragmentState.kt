/*
 * Immutable login-screen snapshot: loading flags, an optional error text per input, and the auth
 * providers list.
 */
package com.valvivik.android.ui.login

import com.valvivik.android.data.model.auth_provider.AuthProviderItem
import com.valvivik.android.utils.UIText

/**
 * By default loadingAuthProviders is true while authProviders stays null.
 */
data class LoginFragmentState(
    val loadingAuthProviders: Boolean = true,
    val loginButtonLoading: Boolean = false,
    val organizationInputError: UIText? = null,
    val emailInputError: UIText? = null,
    val passwordInputError: UIText? = null,
    val hasUsernameAndPasswordLogin: Boolean = false,
    val authProviders: List<AuthProviderItem>? = null,
)
