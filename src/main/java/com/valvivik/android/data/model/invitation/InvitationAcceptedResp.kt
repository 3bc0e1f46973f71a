/*
 * Carries an access token and a refresh token, both required and non-null.
 */
package com.valvivik.android.data.model.invitation

data class InvitationAcceptedResp(
    val accessToken: String,
    val refreshToken: String,
)
