/*
 * Serializable event carrying a whole board object; handling it gives that board to the parser's
 * favorites repository to be added.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.home.Board
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class UserFavoriteBoardAdd(
    val board: Board,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.favoritesRepository.wsAddBoardToFavorites(board)
    }
}
