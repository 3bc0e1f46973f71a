/*
 * Holds the invite-members screen's UI state as one immutable data class whose defaults describe
 * an unloaded screen: no error, not loading, no invitations, member type selected.
 */
package com.valvivik.android.ui.invite_members

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.utils.UIText

data class InviteMembersFragmentState(
    val inputError: UIText? = null,
    val isLoading: Boolean = false,
    val errorType: ErrorType? = null,
    val textInput: String? = null,
    val invitationsList: List<String> = emptyList(),
    val membersInvitationsLeftCounter: Long? = null,
    val viewersInvitationsLeftCounter: Long? = null,
    val viewerRoleEnabled: Boolean = false,
    val userTypeSelected: UserType = UserType.MEMBER,
    val userLostInvitePermission: Boolean = false,
    val isUserOnPaidPlan: Boolean = false,
    val dataLoaded: Boolean = false
)
