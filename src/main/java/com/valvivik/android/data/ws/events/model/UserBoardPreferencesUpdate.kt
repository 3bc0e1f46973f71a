/*
 * Serializable event holding a board's changed preference properties; handling it passes them
 * unchanged to the board repository reached through the given parser.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class UserBoardPreferencesUpdate(
    val changedProps: BoardUserPreferencesResponse,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsUserBoardPreferencesUpdate(changedProps)
    }
}
