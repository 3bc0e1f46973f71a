/*
 * Chooses how a board view configuration is decoded by reading its JSON type field before any
 * subtype decoding starts.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object BoardViewConfigurationWSSerializer :
    JsonContentPolymorphicSerializer<BoardViewConfigurationWS>(BoardViewConfigurationWS::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BoardViewConfigurationWS> {
        // Only the type string is read. For example, view.config.kanban selects the kanban
        // serializer, while a missing or unlisted type falls back to UnknownConfig instead of
        // failing.
        return when (element.jsonObject["type"]?.jsonPrimitive?.content) {
            "view.config.table" -> TableConfigurationWS.serializer()
            "view.config.kanban" -> KanbanConfigurationWS.serializer()
            else -> UnknownConfig.serializer()
        }
    }
}
