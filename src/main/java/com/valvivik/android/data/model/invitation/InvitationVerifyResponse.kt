/*
 * Result of checking an invitation: the invited email and whether consent is required.
 */
package com.valvivik.android.data.model.invitation

data class InvitationVerifyResponse(
    val email: String,
    val cakeUser: Boolean,
    val cakeUsername: String?,
    val consentRequired: Boolean,
)
