/*
 * Serializable websocket event that removes reactions in bulk from one comment of a board item;
 * handling passes the whole event unchanged to the comments repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemCommentBulkReactionsDelete(
    val itemId: Long,
    val itemCommentId: Long,
    val removedReactionByUserId: Map<String, List<Long>>
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.commentsRepository.wsBoardItemCommentBulkReactionsDelete(this)
    }
}
