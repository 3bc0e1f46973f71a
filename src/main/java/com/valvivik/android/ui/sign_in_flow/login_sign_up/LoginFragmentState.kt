/*
 * Immutable state for the login screen; its defaults describe the first frame, with providers
 * loading, no email, no error, and no provider list yet.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up

import com.valvivik.android.data.model.auth_provider.AuthProviderItem
import com.valvivik.android.utils.UIText

data class LoginFragmentState(
    val loadingAuthProviders: Boolean = true,
    val loginButtonLoading: Boolean = false,
    val emailEntered : String? = null,
    val emailInputError: UIText? = null,
    val emailBanned: String? = null,
    val hasUsernameAndPasswordLogin: Boolean = false,
    val authProviders: List<AuthProviderItem>? = null
)
