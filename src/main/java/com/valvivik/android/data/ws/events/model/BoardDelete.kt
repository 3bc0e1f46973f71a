/*
 * Serializable event with no fields; handling reports the deletion to the board repository first,
 * then triggers a space-items update in the home repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data object BoardDelete : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardDeleted()
        eventParser.homeRepository.wsSpaceItemsUpdate()
    }
}
