/*
 * A serializable event carrying a folder id, handled by forwarding that id to the home
 * repository's folder-deletion update.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
class FolderDelete(
    private val folderId: Long,
) : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsSpaceFolderDeleted(folderId)
    }
}
