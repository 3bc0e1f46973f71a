/*
 * Topic subscription and disconnect contract, where an id of -1 appends nothing.
 */
package com.valvivik.android.data.ws.stomp

import com.valvivik.android.data.ws.events.ws_events.WSTopic

interface WebSocketInterface {
    fun subscribe(topic: WSTopic, id: Long = -1)
    fun unsubscribe(topic: WSTopic, id: Long = -1)
    fun disconnect()
}
