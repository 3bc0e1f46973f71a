/*
 * Decodes an item group payload whose color, ranking and title may each be JSON null.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable

@Serializable
data class WSItemGroup(
    val color: String?,
    val ranking: String?,
    val title: String?
)
