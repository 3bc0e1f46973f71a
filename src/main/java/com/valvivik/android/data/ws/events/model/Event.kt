/*
 * Serializable sealed base for events, each subtype implementing handleEvent with an EventParser.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.ws.parser.EventParser
import kotlinx.serialization.Serializable

@Serializable
sealed class Event {
    abstract fun handleEvent(eventParser: EventParser)
}
