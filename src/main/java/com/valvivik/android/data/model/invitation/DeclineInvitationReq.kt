/*
 * Request body for declining an invitation, carrying its token and id.
 */
package com.valvivik.android.data.model.invitation

data class DeclineInvitationReq(
    val invitationToken: String,
    val wsInvitationId: Long,
)
