/*
 * Describes one entry of the state's owners list; only id and name are required.
 */
package com.valvivik.android.ui.board.info

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus

data class Owner(
    val id: Long,
    val name: String,
    val color: String?,
    val iconUrl: IconUrl?,
    val userStatus: UserStatus?,
)
