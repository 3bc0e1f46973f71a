/*
 * Holds the same id and flags as Subscription plus display data (name, photo colour and URLs, user
 * status), each of which may be null.
 */
package com.valvivik.android.data.model.subscription

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus

data class SubscriptionWithData(
    val id: Long,
    val team: Boolean,
    val owner: Boolean,
    val name: String?,
    val photoBackgroundColor: String?,
    val photoUrls: IconUrl?,
    val userStatus: UserStatus?,
)
