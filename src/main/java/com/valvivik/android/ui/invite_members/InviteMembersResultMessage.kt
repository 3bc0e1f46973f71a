/*
 * Pairs a user-facing message with an optional reason and an optional list of banned emails.
 */
package com.valvivik.android.ui.invite_members

import com.valvivik.android.utils.UIText

data class InviteMembersResultMessage(
    val message: UIText,
    val reason: String? = null,
    val listOfBannedEmails: List<String>? = null
)
