/*
 * Maps a possibly null UserStatus to an Android string resource id, giving null its own
 * unknown-status string.
 */
@file:JvmName("UserStatusKt")

package com.valvivik.android.data.model.users

import com.valvivik.android.R

fun UserStatus?.getUserStatusStringRes(): Int = when (this) {
    null -> R.string.user_status_unknown
    UserStatus.ACTIVE -> R.string.user_status_active
    UserStatus.PENDING -> R.string.user_status_pending
    UserStatus.INACTIVE -> R.string.user_status_inactive
}
