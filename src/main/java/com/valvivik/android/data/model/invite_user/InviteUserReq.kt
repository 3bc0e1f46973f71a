/*
 * One email to invite, with an optional user type that may be null.
 */
package com.valvivik.android.data.model.invite_user

import com.valvivik.android.data.model.users.UserType

data class InviteUserReq(
    val email: String,
    val userType: UserType?,
)
