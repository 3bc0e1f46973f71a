/*
 * Plain provider record where only id is required; title, url and type may be null.
 */
package com.valvivik.android.data.model.auth_provider

data class AuthProvider(
    val id: String,
    val title: String?,
    val url: String?,
    val type: AuthProviderType?
)
