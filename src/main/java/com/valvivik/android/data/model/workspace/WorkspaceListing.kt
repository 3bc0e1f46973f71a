package com.valvivik.android.data.model.workspace

/**
 * A workspace offered at sign-in; invitedMetadata is set when it is a pending invitation.
 */
data class WorkspaceListing(
    val id: Long,
    val name: String,
    val slug: String,
    val photoUrl: String?,
    val photoBackgroundColor: String?,
    val cakeOrganizationId: String?,
    val invitedMetadata: InvitedMetadata?,
)
