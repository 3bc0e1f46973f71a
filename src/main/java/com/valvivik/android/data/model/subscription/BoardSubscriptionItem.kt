/*
 * Holds one board subscriber row, a team or a user, with display name, photo data and optional
 * user type and status. The unsubscribe, ownership-change and loading flags default to false, so
 * they stay off unless a caller sets them.
 */
package com.valvivik.android.data.model.subscription

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.utils.UIText

data class BoardSubscriptionItem(
    val id: Long,
    val team: Boolean,
    val owner: Boolean,
    val name: String?,
    val photoBackgroundColor: String?,
    val photoUrls: IconUrl?,
    val isAuthUser: Boolean = false,
    val userType: UserType? = null,
    val userStatus: UserStatus? = null,
    val userStatusText: UIText? = null,
    val unsubscribeEnabled: Boolean = false,
    val changeOwnershipEnabled: Boolean = false,
    val loading: Boolean = false,
)
