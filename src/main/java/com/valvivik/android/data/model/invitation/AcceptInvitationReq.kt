package com.valvivik.android.data.model.invitation

import com.valvivik.android.data.model.register.Consent

/**
 * Accepting an invitation either by the emailed link (token, or email_code for a typed code) or by
 * an exchange token from the workspace list; fields a flow does not use stay null.
 */
data class AcceptInvitationReq(
    val token: String? = null,
    val slug: String,
    val name: String? = null,
    val language: String,
    val timezone: String,
    val consents: List<Consent>? = null,
    val email_code: String? = null,
    val cakeUserId: String? = null,
    val cakeUserName: String? = null,
    val invitationExchangeToken: String? = null,
    val wsInvitationToken: String? = null,
)
