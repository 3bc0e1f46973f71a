/*
 * Serializable event carrying one restored item, which it reports first to the comments repository
 * and then to the board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemRestore(val item: WSTaskItem): Event() {
    override fun handleEvent(eventParser: EventParser) {
        // Runs before the board restore and uses only the restored item's id.
        eventParser.commentsRepository.wsClearCommentsDeletedAt(item.id)
        eventParser.boardRepository.wsItemRestore(this)
    }
}
