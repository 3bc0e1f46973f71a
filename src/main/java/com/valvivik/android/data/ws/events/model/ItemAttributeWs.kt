/*
 * Serializable data holder for an item attribute's configuration, name, type and description, each
 * of which may be null.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.ConfigurationX
import kotlinx.serialization.Serializable

@Serializable
data class ItemAttributeWs(
    val configuration: ConfigurationX?,
    val name: String?,
    val type: String?,
    val description: String?
)
