/*
 * Models one coloring condition in websocket JSON, keeping value as a raw JsonElement so any JSON
 * type can pass through without being decoded. Only expression has a default value.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.conditional_coloring.ConditionExpression
import com.valvivik.android.data.model.board.conditional_coloring.Field
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ConditionWS(
    val field: Field?,
    val expression: ConditionExpression? = null,
    val value: JsonElement?
)
