package com.valvivik.android.data.model.users

import com.valvivik.android.data.model.Resource

/**
 * Users allowed on one board, kept with the ids of the board they were loaded for.
 */
data class BoardAllowedUsers(
    val spaceId: Long,
    val boardId: Long,
    val allowedUsersResource: Resource<List<User>?>,
)
