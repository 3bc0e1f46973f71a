/*
 * Closed set of two provider kinds, used by the nullable type field on both provider classes.
 */
package com.valvivik.android.data.model.auth_provider

enum class AuthProviderType {
    USERNAME_PASSWORD,
    SSO_GLOBAL,
}
