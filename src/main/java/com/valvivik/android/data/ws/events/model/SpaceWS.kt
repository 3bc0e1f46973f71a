/*
 * Holds a space record carried by websocket events, decoded with kotlinx.serialization; every
 * field is nullable.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.space.SpaceKind
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "defaultWorkspace" fills defaultSpace, and kind defaults to null, so a payload
 * without it still decodes.
 */
@Serializable
data class SpaceWS(
    val color: String?,
    @SerialName("defaultWorkspace") val defaultSpace: Boolean?,
    val description: String?,
    val iconUrls: IconUrl?,
    val id: Long?,
    val initial: Boolean?,
    val kind: SpaceKind? = null,
    val organizationId: Long?,
    val owner: Boolean?,
    val title: String?
)
