package com.valvivik.android.data.model.teams

import com.valvivik.android.data.model.icon.IconUrl
import kotlinx.serialization.Serializable

@Serializable
data class Team(
    val id: Long,
    val title: String,
    val color: String?,
    val iconUrls: IconUrl?,
    val description: String? = null,
)
