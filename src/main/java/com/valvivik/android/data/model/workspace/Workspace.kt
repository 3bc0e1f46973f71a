package com.valvivik.android.data.model.workspace

/**
 * A workspace the signed-in user belongs to.
 */
data class Workspace(
    val id: Long,
    val name: String,
    val slug: String,
    val photoUrl: String?,
    val photoBackgroundColor: String?,
    val cakeOrganizationId: String? = null,
)
