package com.valvivik.android.data.model.board

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus

/**
 * A person value resolved to what is shown: the user's or team's name, colour and picture.
 */
data class AttributePersonExtended(
    val id: Long,
    val isTeam: Boolean,
    val name: String,
    val photoBackgroundColor: String?,
    val photoUrls: IconUrl?,
    val status: UserStatus? = null,
    val isDeleted: Boolean? = null,
)
