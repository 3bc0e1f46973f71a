/*
 * Keeps the auth provider list in memory, starting as null.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.auth_provider.AuthProvider

class AuthProvidersImpl : AuthProviders {
    override var authProviders: List<AuthProvider>? = null
}
