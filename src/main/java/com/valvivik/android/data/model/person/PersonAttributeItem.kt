/*
 * Models one selectable entry as either a team or a user; both carry an id, optional image URLs
 * and color, and an unselected default.
 */
package com.valvivik.android.data.model.person

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.utils.UIText

sealed class PersonAttributeItem {
    data class Team(
        val id: Long,
        val title: String,
        val iconUrls: IconUrl?,
        val color: String?,
        val isSelected: Boolean = false,
    ) : PersonAttributeItem()

    /**
     * Status and its text default to null when not given.
     */
    data class User(
        val id: Long,
        val name: String,
        val photoUrls: IconUrl?,
        val color: String?,
        val isSelected: Boolean = false,
        val userStatus: UserStatus? = null,
        val userStatusText: UIText? = null,
    ) : PersonAttributeItem()
}
