/*
 * A serializable event naming an archived item; handling it first clears comment deletion
 * timestamps for the item, then archives it through the item repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class ItemArchive(
    val itemId: Long,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.commentsRepository.wsClearCommentsDeletedAt(itemId)
        eventParser.itemRepository.wsItemArchive(itemId)
    }
}
