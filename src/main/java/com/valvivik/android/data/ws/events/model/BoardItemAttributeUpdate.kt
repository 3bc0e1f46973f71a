/*
 * Deserialized event carrying the changed properties of one item attribute, which may be null;
 * handling it passes the whole event to the parser's item repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemAttributeUpdate(
    val itemAttributeId: Long,
    val changedProps: ItemAttributeWs?,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.itemRepository.wsItemAttributeUpdate(this)
    }
}
