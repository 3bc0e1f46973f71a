package com.valvivik.android.data.ws.parser

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

/**
 * A single lenient Json instance, built once on first access.
 */
internal object JsonProvider {
    @OptIn(ExperimentalSerializationApi::class)
    val json by lazy {
        Json {
            coerceInputValues = true  // invalid or null values fall back to defaults
            // Absent optional fields are decoded as their defaults instead of failing.
            explicitNulls = false
            ignoreUnknownKeys = true
        }
    }
}
