/*
 * Gson adapter that reads and writes BoardViewConfiguration through its concrete subclass, chosen
 * by the "type" string. Reading checks the JSON "type" field, and writing checks src.type. Writing
 * turns the subclass into a JSON string, then parses that string back into an object tree.
 */
package com.valvivik.android.data.model.board.board_view

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class BoardViewConfigurationDeserializer : JsonDeserializer<BoardViewConfiguration>,
    JsonSerializer<BoardViewConfiguration> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BoardViewConfiguration? {
        val jsonObject = json.asJsonObject
        // A new Gson without this adapter reads the subclass field by field, so the call never
        // comes back into this method.
        val gson = Gson()
        // A "type" value that matches neither case gives a null configuration.
        return when (jsonObject.get("type").asString) {
            "view.config.kanban" -> gson.fromJson(json, KanbanConfiguration::class.java)
            "view.config.table" -> gson.fromJson(json, TableConfiguration::class.java)
            else -> null
        }
    }

    override fun serialize(
        src: BoardViewConfiguration?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val gson = Gson()
        val jsonString = when (src?.type) {
            "view.config.kanban" -> gson.toJson(src, KanbanConfiguration::class.java)
            "view.config.table" -> gson.toJson(src, TableConfiguration::class.java)
            else -> null
        };
        return JsonParser().parse(jsonString).asJsonObject
    }

}
