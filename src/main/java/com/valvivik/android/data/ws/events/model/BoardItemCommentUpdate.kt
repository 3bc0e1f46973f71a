/*
 * Serializable event for an edited board-item comment whose changed properties may be null;
 * handling forwards it only to the comments repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemCommentUpdate(
    val itemId: Long,
    val changedProps: CommentWS?,
    val itemCommentId: Long,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.commentsRepository.wsBoardItemCommentUpdate(this)
    }
}
