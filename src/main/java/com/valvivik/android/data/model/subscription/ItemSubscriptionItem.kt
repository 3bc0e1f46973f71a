/*
 * Models an item's subscriber rows as a sealed type, so a when over it covers exactly Team and
 * User. Both cases carry an id, icons and a color, with subscriber and owner flags defaulting to
 * false.
 */
package com.valvivik.android.data.model.subscription

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus

sealed class ItemSubscriptionItem {

    data class Team(
        val id: Long,
        val title: String,
        val iconUrls: IconUrl?,
        val color: String?,
        val isSubscriber: Boolean = false,
        val isOwner: Boolean = false
    ) : ItemSubscriptionItem()

    /**
     * Only this case carries an optional status, and it uses name where Team uses title.
     */
    data class User(
        val id: Long,
        val name: String,
        val photoUrls: IconUrl?,
        val color: String?,
        val isSubscriber: Boolean = false,
        val isOwner: Boolean = false,
        val status: UserStatus? = null
    ) : ItemSubscriptionItem()
}
