/*
 * Handles a spaces navigation change by refreshing home space items right away, then reloading
 * recent items and favorites in the background.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

@Serializable
data object SpacesNavigationItemChange : Event() {
    override fun handleEvent(eventParser: EventParser) {
        eventParser.homeRepository.wsSpaceItemsUpdate()
        // A new unparented scope is built on each call, so nothing cancels these loads, and the
        // two loads run one after the other.
        CoroutineScope(Dispatchers.IO).launch {
            eventParser.recentRepository.getRecentList()
            eventParser.favoritesRepository.getFavorites(true)
        }
    }
}
