/*
 * Serializable event with no fields; handling reports the archive to the board repository, then
 * triggers a space-items update in the home repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data object BoardArchive : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardArchived()
        eventParser.homeRepository.wsSpaceItemsUpdate()
    }
}
