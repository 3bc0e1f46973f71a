package com.valvivik.android.data.model.invite_user

/**
 * Emails invited for the first time, emails whose invitation was sent again, and the ones refused
 * with the server's reason.
 */
data class InviteUsersResp(
    val invited: List<String>?,
    val resent: List<String>?,
    val failed: List<FailedInvitation>?,
) {
    /**
     * One refused email address with the reason the server gave.
     */
    data class FailedInvitation(
        val email: String,
        val reason: String,
    )
}
