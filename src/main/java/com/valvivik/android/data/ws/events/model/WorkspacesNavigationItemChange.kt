/*
 * Singleton event with no fields; handling it calls wsWorkspaceItemsUpdate on the parser's
 * homeRepository.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
object WorkspacesNavigationItemChange : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsWorkspaceItemsUpdate()
    }
}
