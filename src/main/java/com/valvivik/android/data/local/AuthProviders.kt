/*
 * Declares one mutable, nullable holder for the list of auth providers.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.auth_provider.AuthProvider

interface AuthProviders {
    var authProviders: List<AuthProvider>?
}
