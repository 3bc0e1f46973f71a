package com.valvivik.android.data.model.teams

import com.valvivik.android.data.model.icon.IconUrl
import kotlinx.serialization.Serializable

/**
 * A team of the workspace; allUsersTeam marks the team every user belongs to.
 */
@Serializable
data class Team(
    val id: Long,
    val title: String,
    val color: String?,
    val iconUrls: IconUrl?,
    val description: String? = null,
    val allUsersTeam: Boolean = false,
)
