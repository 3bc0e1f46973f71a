/*
 * Serializable model that carries a single nullable convertedFrom string value.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable

@Serializable
data class ConversionInfo(
    val convertedFrom: String?
)
