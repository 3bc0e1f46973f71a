package com.valvivik.android.data.model.space

import com.google.gson.annotations.SerializedName
import com.valvivik.android.data.model.icon.IconUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A space as listed and as sent in websocket events; the JSON keeps the older names
 * "defaultWorkspace" and "organizationId".
 */
@Serializable
data class Space(
    val color: String?,
    @SerializedName("defaultWorkspace")
    @SerialName("defaultWorkspace")
    val defaultSpace: Boolean,
    val description: String?,
    val iconUrls: IconUrl?,
    val id: Long,
    val initial: Boolean,
    val kind: SpaceKind?,
    @SerializedName("organizationId")
    @SerialName("organizationId")
    val workspaceId: Long,
    val owner: Boolean,
    val title: String,
)
