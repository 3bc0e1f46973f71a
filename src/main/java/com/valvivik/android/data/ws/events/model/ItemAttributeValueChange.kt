/*
 * A serializable event with one item attribute's new value, which it passes to the board
 * repository when handled.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ItemAttributeValueChange(
    val itemId: Long,
    val attributeKey: String,
    val value: JsonElement?,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // The key goes before the item id, and the value, possibly null, is passed as raw JSON.
        eventParser.boardRepository.wsBoardItemAttributeUpdate(attributeKey, itemId, value)
    }
}
