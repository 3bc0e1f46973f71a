/*
 * Serializable event for gaining board access, which handleEvent answers by refreshing the current
 * space and other boards.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserBoardAccessGain(
    val boardId: Long?,
    @SerialName("workspaceId")
    val spaceId: Long?,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        // Only spaceId is used here, and a null value is passed on as is.
        eventParser.homeRepository.refreshCurrentSpaceAndOtherBoards(spaceId)
    }
}
