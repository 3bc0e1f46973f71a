/*
 * Serializable model that holds a non-null name and a nullable description.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable

@Serializable
data class FileUpdate(
    val name: String,
    val description: String?
)
