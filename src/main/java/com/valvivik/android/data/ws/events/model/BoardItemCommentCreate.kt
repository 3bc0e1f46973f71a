/*
 * Serializable websocket event carrying a newly created board item comment; handling hands the
 * same event to two repositories in turn.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.Comment
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemCommentCreate(
    val itemId: Long,
    val itemComment: Comment
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.commentsRepository.wsBoardItemCommentCreate(this)
        // Runs only after the comments repository call returns, so an exception there skips this
        // update.
        eventParser.boardRepository.wsBoardItemCommentCreate(this)
    }
}
