/*
 * Records who sent an invitation, with its creation and expiry times kept as plain strings.
 */
package com.valvivik.android.data.model.workspace

data class InvitedMetadata(
    val invitedByEmail: String,
    val createdAt: String,
    val expiresAt: String,
)
