/*
 * Copies an AuthProvider's four fields and adds display state: optional icon and title resources,
 * an enabled flag and a loading flag, which default to null, null, true and false.
 */
package com.valvivik.android.data.model.auth_provider

data class AuthProviderItem(
    val id: String,
    val title: String?,
    val url: String?,
    val type: AuthProviderType?,
    val iconRes: Int? = null,
    val titleRes: Int? = null,
    val enabled: Boolean = true,
    val loading: Boolean = false,
) {
    /**
     * Copies the provider fields and leaves all display state at its defaults.
     */
    constructor(authProvider: AuthProvider) : this(
        id = authProvider.id,
        title = authProvider.title,
        url = authProvider.url,
        type = authProvider.type,
    )

    /**
     * Copies the provider fields with explicit display state; a call that passes only a provider
     * resolves to the one-argument constructor above.
     */
    constructor(
        authProvider: AuthProvider,
        iconRes: Int? = null,
        titleRes: Int? = null,
        enabled: Boolean = true,
        loading: Boolean = false,
    ) : this(
        id = authProvider.id,
        title = authProvider.title,
        url = authProvider.url,
        type = authProvider.type,
        iconRes = iconRes,
        titleRes = titleRes,
        enabled = enabled,
        loading = loading,
    )
}
