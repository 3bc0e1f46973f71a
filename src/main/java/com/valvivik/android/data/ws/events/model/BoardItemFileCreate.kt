/*
 * Serializable event reporting a file attached to a board item.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.file.FileResp
import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
data class BoardItemFileCreate(
    val itemId: Long,
    val itemFile: FileResp?,
) : Event() {
    /**
     * The event reaches the files repository even when itemFile is null; only itemId is
     * guaranteed.
     */
    override fun handleEvent(eventParser: EventParser) {
        eventParser.filesRepository.wsBoardItemFileCreate(this)
    }
}
