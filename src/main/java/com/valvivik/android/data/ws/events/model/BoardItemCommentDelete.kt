/*
 * Serializable event for a deleted board-item comment with thread flags; handling passes this same
 * object to two repositories.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemCommentDelete(
    val itemId: Long,
    val itemCommentId: Long,
    val hasThread: Boolean,
    val includingThread: Boolean,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // The comments repository receives the event before the board repository does.
        eventParser.commentsRepository.wsBoardItemCommentDelete(this)
        eventParser.boardRepository.wsBoardItemCommentDelete(this)
    }
}
