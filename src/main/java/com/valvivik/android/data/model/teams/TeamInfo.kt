package com.valvivik.android.data.model.teams

import com.valvivik.android.data.model.icon.IconUrl

/**
 * A team the user belongs to, with how many members it has.
 */
data class TeamInfo(
    val color: String?,
    val iconUrls: IconUrl?,
    val id: Long,
    val title: String,
    val memberCount: Int,
)
