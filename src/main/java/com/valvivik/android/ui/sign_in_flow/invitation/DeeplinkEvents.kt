/*
 * Names each result of handling an invitation or reset-OTP-attempts deeplink as a closed set of
 * event types, so a when over them can be exhaustive. Failure events carry an error type or
 * nothing; success events carry the email plus request or challenge data.
 */
package com.valvivik.android.ui.sign_in_flow.invitation

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.invitation.VerifyInvitationReq

sealed class DeeplinkEvents {
    data class InvitationLinkInvalid(val invitationError: ErrorType) : DeeplinkEvents()
    data object ResetOtpAttemptsInvalid : DeeplinkEvents()
    data class InvitationLinkValid(
        val invitationReq: VerifyInvitationReq,
        val email: String,
        val isCakeUser: Boolean,
        val cakeUsername: String?,
        val consentRequired: Boolean,
    ) :
        DeeplinkEvents()

    data object OtpInitiateError : DeeplinkEvents()
    data class ResetOtpAttemptsAndOtpInitiateSuccess(
        val email: String,
        val challengeId: Long,
        val resendEmailBlockedUntil: String?,
        val accountLocked: Boolean,
    ) : DeeplinkEvents()
}
