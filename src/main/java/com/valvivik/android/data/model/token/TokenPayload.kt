package com.valvivik.android.data.model.token

import com.google.gson.annotations.SerializedName

/**
 * Claims of a JWT payload segment, read by Gson; claims the token lacks stay null.
 */
data class TokenPayload(
    val sub: String? = null,
    @SerializedName("organizationId")
    val workspaceId: Long? = null,
    val userType: String? = null,
    val iat: Long? = null,
    val exp: Long? = null,
    val pendingTermsOfUse: List<String>? = null,
    val acceptedTermsOfUse: List<String>? = null,
    val firstTimeAccess: Boolean? = null,
    val unverifiedEmail: Boolean? = null,
    val email: String? = null,
    val ssoUsrFullName: String? = null,
    @SerializedName("organizationSlug")
    val workspace: String? = null,
)
