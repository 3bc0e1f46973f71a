/*
 * Profile of a user resolved from UsersHolder, used for the activity's actor and for users named
 * in ownership or subscription events.
 */
package com.valvivik.android.ui.task.activities

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus

data class UserData(
    val userId: Long,
    val username: String,
    val photoBackgroundColor: String?,
    val photoUrls: IconUrl?,
    val isUserDeleted: Boolean? = false,
    val userStatus: UserStatus? = null,
)
