/*
 * Deletion event that, when handled, marks an item's comments deleted and then deletes the item,
 * both through the parser's repositories.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class ItemDelete(
    val itemId: Long,
    val deletedAt: String?,
    val moved: Boolean
) : Event() {

    /**
     * Both repositories get the same itemId and the nullable deletedAt; only the item call also
     * receives moved.
     */
    override fun handleEvent(eventParser: EventParser) {

        // Delete Comments of this item
        eventParser.commentsRepository.wsSetCommentsDeletedAt(itemId, deletedAt)

        // Delete the item
        eventParser.itemRepository.wsItemDelete(itemId, deletedAt, moved)
    }
}
