/*
 * Converts a kotlinx JSON tree into plain Kotlin values, turning arrays into lists and objects
 * into maps by recursing into each element.
 */
package com.valvivik.android.data.ws.parser

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

fun JsonElement.getExtractedContent(): Any? {
    return when (this) {
        is JsonPrimitive -> {
            // Unquoted values try boolean first, then double, so 42 comes back as Double 42.0, and
            // a JSON null falls through every branch to null.
            when {
                // Quoted values stay text even when they look like numbers or booleans, so "42"
                // stays the string "42".
                jsonPrimitive.isString -> jsonPrimitive.content
                else -> jsonPrimitive.booleanOrNull
                    ?: jsonPrimitive.doubleOrNull
                    ?: jsonPrimitive.longOrNull
                    ?: jsonPrimitive.intOrNull
                    ?: jsonPrimitive.floatOrNull
                    ?: jsonPrimitive.contentOrNull
            }
        }

        is JsonArray -> {
            jsonArray.map {
                it.getExtractedContent()
            }
        }

        is JsonObject -> {
            // Keys keep their JSON order, and each nested value is converted by the same rules.
            jsonObject.entries.associate {
                it.key to it.value.getExtractedContent()
            }
        }

        else -> null
    }
}
