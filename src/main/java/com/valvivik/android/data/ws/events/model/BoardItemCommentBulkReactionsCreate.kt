/*
 * Deserialized event that carries reactions for one comment on one item, grouped under string
 * keys; handling it forwards the whole event to the parser's comments repository without reading
 * the map.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.Reaction
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemCommentBulkReactionsCreate(
    val itemId: Long,
    val itemCommentId: Long,
    val valueReactionMap: Map<String, List<Reaction>>,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.commentsRepository.wsBoardItemCommentBulkReactionsCreate(this)
    }
}
