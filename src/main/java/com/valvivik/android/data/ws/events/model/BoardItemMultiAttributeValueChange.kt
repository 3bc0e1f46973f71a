/*
 * Holds one attribute key with a value per item id, and handleEvent passes the whole event to the
 * board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class BoardItemMultiAttributeValueChange(
    val valuesPerItemId: Map<Long, JsonElement?>,
    val attributeKey: String,
) : Event() {

    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository
            .wsBoardItemMultiAttributeValueChange(this)
    }
}
