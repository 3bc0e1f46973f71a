/*
 * Request body that pairs an invitation token with a workspace slug.
 */
package com.valvivik.android.data.model.invitation

data class VerifyInvitationReq(
    val token: String,
    val slug: String,
)
