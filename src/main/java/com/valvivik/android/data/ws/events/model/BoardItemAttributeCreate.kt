/*
 * Serializable event carrying a newly created item attribute, plus conversion and duplication
 * details that may each be null.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemAttributeCreate(
    val itemAttribute: ItemAttribute,
    val conversionInfo: ConversionInfo?,
    val duplicationInfo: DuplicationInfoInfo?
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // Passes the whole event, null details included, to the board repository.
        eventParser.boardRepository.wsBoardItemAttributeCreate(this)
    }
}
