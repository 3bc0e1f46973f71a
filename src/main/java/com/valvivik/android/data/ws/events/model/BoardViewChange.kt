/*
 * Serializable payload that carries only a board view's ranking string.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable

@Serializable
data class BoardViewChange(
    val ranking: String
)
