/*
 * One-off results of an invite acceptance sent to the screen: success, or an error marked with
 * whether acceptance was automatic.
 */
package com.valvivik.android.ui.sign_in_flow.accept_invite

import com.valvivik.android.data.error.ErrorType

sealed class AcceptInviteUIEvent{
    data class InvitationError(val invitationError: ErrorType,val automaticallyAcceptInvite: Boolean): AcceptInviteUIEvent()
    data object InvitationAccepted: AcceptInviteUIEvent()
}
