/*
 * Deserialized event carrying a full newly created ItemGroup; handleEvent hands that object to
 * EventParser's board repository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemGroupCreate(
    val itemGroup: ItemGroup
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.boardRepository.wsBoardItemGroupCreate(itemGroup)
    }
}
