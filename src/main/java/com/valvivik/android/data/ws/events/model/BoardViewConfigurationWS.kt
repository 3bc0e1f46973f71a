/*
 * Sealed base for board view configurations. Decoding goes through a serializer that picks the
 * subtype from the JSON content.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(with = BoardViewConfigurationWSSerializer::class)
sealed class BoardViewConfigurationWS {
    abstract var filters: List<FilterWS>?
    abstract val type: String

    @Serializable
    data class FilterWS(val column: String, val value: JsonElement?, val displayText: String) {
        companion object
    }
}
