/*
 * Serializable event naming a board only by its id; handling it asks the parser's favorites
 * repository to remove that board.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class UserFavoriteBoardRemove(
    val boardId: Long
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.favoritesRepository.wsRemoveBoardFromFavorites(boardId)
    }
}
